package unnamed;

class DismissDialogRunnable implements Runnable {
	final UpdateCheckTask owner;
	
	DismissDialogRunnable(UpdateCheckTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.dialog.dismiss();
	}
}
