/**
 * Executes the host LoadTask's request, storing the result and status 2, or only sets status 28
 * once requestCount reaches 12.
 */
final class LoaderThread
 extends Thread {
	private LoadTask host;

	LoaderThread(LoadTask host) {
		this.host = host;
	}

	public final void run() {
		if (GameUtil.requestCount < 12) {
			this.host.result = LoadTask.getRequest(this.host).execute();
			this.host.status = 2;
			return;
		}
		if (GameUtil.requestCount >= 12) {
			this.host.status = 28;
		}
	}
}
