/*
 * Wraps a ConnectivityManager with an online check, plus an error dialog whose only button
 * finishes the given activity.
 */
package com.renratra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChecker {
	
	private ConnectivityManager connectivityManager;
	private Context context;
	private Activity activity;
	
	
	public ConnectionChecker(Context context, ConnectivityManager cm, Activity activity){
		this.connectivityManager = cm;
		this.context = context;
		this.activity = activity;
	}
	
	/**
	 * Returns false when there is no active network, because getActiveNetworkInfo then returns
	 * null, and also when a network exists but is not connected.
	 */
	public boolean isOnline() {
	    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	    return (networkInfo != null && networkInfo.isConnected());
	}
	
	/**
	 * The dialog is built with the stored context, and its Exit button finishes the stored
	 * activity; the dialog itself does not block the caller.
	 */
	public void connectionError(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
 		builder.setMessage("Error: You must enable your data connection (Wifi or 3G) to use this app")
 	    .setNeutralButton("Exit", new DialogInterface.OnClickListener() {
 	        public void onClick(DialogInterface dialog, int id) {
 	        	activity.finish();
 	        }
 	    });
 		builder.create().show();
	}

}
