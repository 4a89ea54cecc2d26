/**
 * One send request, run on a LoaderThread. result is what the request returned (a status of
 * ScoreSender.execute); status is 1 while the request runs, 2 once result is in, and 28 when
 * the request was refused because too many had been made.
 */
final class LoadTask {
	int result;
	int status;

	/**
	 * Counts the request and hands out the sender that the send screen created.
	 */
	static ScoreSender getRequest(LoadTask host) {
		// Counted before the sender is handed out; current is null until a ScoreSender exists.
		++GameUtil.requestCount;
		host.status = 1;
		return ScoreSender.current;
	}
}
