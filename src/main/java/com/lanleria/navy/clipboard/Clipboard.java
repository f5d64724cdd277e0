/*
 * Copies plain text to the system clipboard and reads text back for Unity callers, using the
 * application context of UnityPlayer.currentActivity, which must be set before either static
 * method runs.
 */
package com.lanleria.navy.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class Clipboard
{
	public static void CopyToClipboard(String text)
	{
		Activity currentActivity = UnityPlayer.currentActivity;
		Context context = currentActivity.getApplicationContext();

		ClipData.Item item = new ClipData.Item(text);
		String[] mimeType = new String[1];
		mimeType[0] = "text/plain";

		// The text_data label and single text/plain MIME type describe the clip, which replaces
		// the current primary clip.
		ClipData clip = new ClipData(new ClipDescription("text_data", mimeType), item);

		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(clip);
	}

    public static String GetFromClipboard()
	{
		Activity currentActivity = UnityPlayer.currentActivity;
		Context context = currentActivity.getApplicationContext();

		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip();

		// Returned unchanged when the clipboard is empty or its first item has no text.
		String text = "";
		
		if(clip != null)
		{
			// Only the first item is read; any later items are ignored.
			ClipData.Item item = clip.getItemAt(0);
			// Non-text clips (e.g. URIs) have no text
			CharSequence itemText = item.getText();
			if(itemText != null)
			{
				text = itemText.toString();
			}
		}

		return text;
	}
}
