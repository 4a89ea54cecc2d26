/**
 * Sends for the send screen on a thread of its own, so the screen keeps drawing: reports 2 while
 * sending, then 27 failed, 28 too many requests, 29 cancelled by the user or 30 sent.
 */
final class SendTask extends Thread {
	private final MenuScreen menu;

	SendTask(MenuScreen menu) {
		this.menu = menu;
	}

	public void run() {
		MenuScreen.setSendStatus(this.menu, (byte) 2);
		LoadTask task = new LoadTask();
		LoaderThread loader = new LoaderThread(task);
		loader.start();
		try {
			loader.join();
		} catch (InterruptedException ex) {
		}
		// A 28 from the load task outranks its result; otherwise the task's result alone is the
		// outcome reported.
		MenuScreen.setSendStatus(this.menu, (byte) (task.status == 28 ? 28 : task.result));
	}
}
