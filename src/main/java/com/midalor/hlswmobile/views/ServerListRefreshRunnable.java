package com.midalor.hlswmobile.views;

/**
 * The Class ServerListRefreshRunnable.
 */
final class ServerListRefreshRunnable implements Runnable {
    
    /** The parent. */
	private ServerListLoadThread parent;
	
	/**
	 * Instantiates a new server list refresh runnable.
	 *
	 * @param parent the parent
	 */
	ServerListRefreshRunnable(ServerListLoadThread parent)
	{
		this.parent = parent;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
            // This touches views, so it must run on the UI thread. The progress dialog is closed
            // before the list redraws.
            this.parent.serverListView.progressDialog.cancel();
            ((ServerListAdapter) this.parent.serverListView.getListAdapter()).notifyDataSetChanged();
	}
}
