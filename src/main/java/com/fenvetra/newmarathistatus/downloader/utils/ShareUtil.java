/*
 * Sends files or the app link to other apps through ACTION_SEND intents. For video, the file is
 * turned into a content URI through FileProvider under the app's authority and attached with a
 * read grant. A text body is added, made of the configured share string plus the app URL. One path
 * offers a system chooser and another targets WhatsApp directly, and a missing receiver there is
 * reported with an error toast.
 */
package com.fenvetra.newmarathistatus.downloader.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.fenvetra.newmarathistatus.R;

import es.dmoral.toasty.Toasty;

import java.io.File;

public class ShareUtil
{
	public static final String SHARE_ID = "com.android.all";
    /**
     * Package name that shareWhatsapp pins its intent to, so only that app can receive it.
     */
    public static final String WHATSAPP_ID = "com.whatsapp";
    public static final String DOWNLOAD_ID = "com.android.download";
	
	public static void share(Context ctx, File filePath) {
        // The authority must match a FileProvider declared for the app and the file must sit under
        // one of its configured paths, or getUriForFile throws an IllegalArgumentException, which
        // here propagates to the caller.
        Uri videoURI = FileProvider.getUriForFile(ctx, "com.fenvetra.newmarathistatus",filePath);
        Intent shareIntent = new Intent();
        shareIntent .setAction(Intent.ACTION_SEND);
        // With a share string of "Get it", the body becomes two line breaks, "Get it :- ", another
        // line break and then the app URL.
        String shareBody ="\n\n"+ com.fenvetra.newmarathistatus.utils.UserStatus.getConfig(ctx).getSharestring()+" :- \n"+ctx.getResources().getString(R.string.appUrl);
        Log.e("ShareString", shareBody);
        shareIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
        shareIntent .putExtra(Intent.EXTRA_STREAM, videoURI);
        shareIntent .setType("video/*");
        // Lets the receiving app open the content URI without holding a storage permission of its
        // own.
        shareIntent .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            ctx.startActivity(Intent.createChooser(shareIntent , " "+ctx.getResources().getString(R.string.app_name)));

        } catch(android.content.ActivityNotFoundException ex) {
            Toasty.error(ctx.getApplicationContext(), ctx.getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT, true).show();
        }
    }

    public static void shareApp(Context ctx)
    {
        Intent shareIntent = new Intent();
        String shareBody = ctx.getResources().getString(R.string.sharestring);
        shareIntent.setAction(Intent.ACTION_SEND);
        String content=ctx.getResources().getString(R.string.appUrl);
        shareIntent.putExtra(Intent.EXTRA_TEXT,shareBody+"\n"+content);
        shareIntent.setType("text/plain");
        ctx.startActivity(shareIntent);
    }

	 public static void shareWhatsapp(Context ctx, File filePath)
	    {
		 // If the URI cannot be built the exception is printed, an error is shown and nothing is
		 // sent.
		 Uri videoURI = null;
			try
			{
				videoURI = FileProvider.getUriForFile(ctx, "com.fenvetra.newmarathistatus",filePath);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Toasty.error(ctx.getApplicationContext(), ctx.getResources().getString(R.string.error_msg_unknown), Toast.LENGTH_SHORT, true).show();
				return;
			}
	        Intent whatsappIntent = new Intent();
	        whatsappIntent.setAction(Intent.ACTION_SEND);
	        // Restricting to the WhatsApp package means startActivity throws
	        // ActivityNotFoundException when that app is absent, and the catch below turns this
	        // into a WhatsApp-specific toast.
	        whatsappIntent.setPackage(WHATSAPP_ID);
	        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "\n\n"+ com.fenvetra.newmarathistatus.utils.UserStatus.getConfig(ctx).getSharestring()+" :- \n"+ctx.getResources().getString(R.string.appUrl));
	        whatsappIntent.putExtra(Intent.EXTRA_STREAM,videoURI);
	        whatsappIntent.setType("video/*");
	        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        
	        try
	        {
	            ctx.startActivity(whatsappIntent);
	            
	        }
	        catch(android.content.ActivityNotFoundException ex)
	        {
	        	Toasty.error(ctx.getApplicationContext(), ctx.getResources().getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT, true).show();
	        }
	    }
}
