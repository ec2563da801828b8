/*
 * Builds the app's dialogs: a standard confirmation AlertDialog, a custom-layout message dialog
 * and a web-page dialog. The most recently created one is kept in the public static dialog field.
 * Each factory assigns that field before returning, and each close path clears it only if it still
 * holds its own dialog, so a newer dialog stays recorded when an older one closes. Instances of
 * the class are button listeners that dismiss the dialog and then run a wrapped Runnable.
 * createCustomWebView falls back to a warning message dialog when no active network is reported.
 */
package com.zalronex.roc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogCommandWrapper implements Dialog.OnClickListener {

    
    private final Runnable command;
    /**
     * button and typeface are overwritten by each createCustomDialog call.
     */
    private static Button button;
    private static Typeface typeface;
    public static Dialog dialog;
    
    
    /**
     * Used for the cancel button so it only dismisses.
     */
    public static final Runnable NO_OP = new Runnable() {
        @Override
        public void run() {
            // no-op
        }
    };

    public DialogCommandWrapper(Runnable command) {
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses first, then runs the command, so a command that opens a new dialog does so
        // after this one is closing.
        dialog.dismiss();
        command.run();
    }

    /**
     * The returned dialog is also stored in the static dialog field, replacing whatever was there
     * before, until it is dismissed.
     */
    public static Dialog createConfirmationDialog(Context context,
            String title, String confirmText,
            String cancelText, Runnable confirmTask) {
    	
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
    	
    	alertDialogBuilder.setCancelable(true);
    	alertDialogBuilder.setIcon(R.drawable.icon);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setInverseBackgroundForced(true);

        // confirmText must be non-null; an empty string leaves only the cancel button.
        if (confirmText.length() > 0) {
            alertDialogBuilder.setPositiveButton(confirmText, new DialogCommandWrapper(
                    confirmTask));
        }
        // The cancel button is always added.
        alertDialogBuilder.setNegativeButton(cancelText, new DialogCommandWrapper(NO_OP));
        
        dialog = alertDialogBuilder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Identity check: if another dialog was created before this one was dismissed, the
                // field already points at the newer one and is left unchanged.
                if (dialog == d) dialog = null;
            }
        });

        return dialog;
    }
    
    
    public static Dialog createCustomDialog(Context context, String title, String bigtext, final String buttontext) {


    	// The final local lets the click handler close this dialog even after the static field has
    	// been replaced.
    	final Dialog customDialog = dialog = new Dialog(context);   
    	
        // The font is loaded from assets on every call, so the file must be present there.
        typeface=Typeface.createFromAsset(context.getAssets(), "MarkerFelt-Thin.ttf");

    	
        
        // The window feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.froggydialog);
        dialog.setCancelable(true);

        
        // These IDs must exist in the froggydialog layout, or the casts and calls below fail.
        TextView titleView = (TextView)dialog.findViewById(R.id.TextViewTitle);
        titleView.setTypeface(typeface, Typeface.BOLD);
        titleView.setTextColor(Color.YELLOW);
        titleView.setTextSize(26);
        titleView.setText(title);
        TextView text = (TextView)dialog.findViewById(R.id.TextView01);
        text.setTypeface(typeface, Typeface.NORMAL);
        text.setTextSize(16);
        text.setText(bigtext);
        ImageView image = (ImageView)dialog.findViewById(R.id.ImageView01);
        image.setImageResource(R.drawable.icon);

        
        // The button dismisses its own dialog and clears the static field if it still holds it.
        button = (Button)dialog.findViewById(R.id.Button01);
        button.setTypeface(typeface, Typeface.NORMAL);
        button.setTextSize(16);
        button.setText(buttontext);
        button.setOnClickListener(new View.OnClickListener() {
		        
		        @Override
		        public void onClick(View v)
		        {
		        	// terminate this dialog
		    		customDialog.dismiss();
		    		// Same identity rule as the confirmation dialog's dismiss listener.
		    		if (dialog == customDialog) dialog=null;
		        }
		    });
        
        return dialog;
    }
    
    public static Dialog createCustomWebView(Context context, String url) {

        ConnectivityManager connec = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = connec.getActiveNetworkInfo();
		// Only a null active network is checked, not whether that network is connected.
		if (netinfo == null) {
            // This call also sets the static field, to the warning dialog.
            return createCustomDialog(context, "Warning", "No internet connection available!", "OK");
        } else {
	    	final Dialog webDialog = dialog = new Dialog(context);   
	    	
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.froggywebview);
	        // A transparent window background means only the layout's own views are drawn.
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        dialog.setCancelable(true);
	
	        final ProgressBar Pbar=(ProgressBar)dialog.findViewById(R.id.progressBar1);
	
	        final WebView webview = (WebView)dialog.findViewById(R.id.webview);
			webview.getSettings().setJavaScriptEnabled(true);
	
			webview.setWebViewClient(new MyWebViewClient());
			webview.getSettings().setBuiltInZoomControls(true);
			webview.getSettings().setPluginState(WebSettings.PluginState.OFF);
			webview.getSettings().setSupportZoom(true);
			webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			webview.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
                    // For example, progress 40 while the bar is hidden shows it at 40; at 100 the
                    // bar is hidden again and zoom reset to FAR.
                    if (progress < 100 && Pbar.getVisibility() == ProgressBar.GONE) {
                        Pbar.setVisibility(ProgressBar.VISIBLE);
                    }
                    Pbar.setProgress(progress);
                    if (progress == 100) {
                        Pbar.setVisibility(ProgressBar.GONE);
                		view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                    }
                }
                // Called when the page closes its window; both views are cleared.
                public void onCloseWindow(WebView window) {
                	super.onCloseWindow(window);
                	Log.i("WEBVIEW", "webview closed");
                	webview.clearView();
                	window.clearView();
                }
			});
			
	        Button buttonClose = (Button)dialog.findViewById(R.id.webviewCloseButton);
	        buttonClose.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v)
			        {
			        	// cancel rather than dismiss, so any cancel listener set on the dialog
			        	// also runs. The static field is cleared afterwards if it still holds it.
			        	webDialog.cancel();
			    		if (dialog == webDialog) dialog=null;
			        }
			    });
	
	        Button buttonBack = (Button)dialog.findViewById(R.id.webviewBackButton);
	        buttonBack.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v)
			        {
			        	// Acts only when history exists, clearing the current page before going
			        	// back; forward works the same way.
			        	if(webview.canGoBack()==true){
			        		webview.clearView();
			    	       	webview.goBack();
			        	}
			        }
			    });
	
	        Button buttonForward = (Button)dialog.findViewById(R.id.webviewForwardButton);
	        buttonForward.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v)
			        {
			        	if(webview.canGoForward()==true){
			        		webview.clearView();
			        		webview.goForward();
			        	}
			        }
			    });
	        
	        // Loaded after all handlers are set, so the first progress callbacks reach the bar.
	        webview.loadUrl(url);
	        
	        return dialog;
        }
    }
    
}
