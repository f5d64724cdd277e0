/*
 * Checks that Clipboard's static calls round-trip text through the system clipboard, and return an
 * empty string when there is no clip or the clip holds only a URI.
 */
package com.lanleria.navy.clipboard;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import com.valvirio.kenja.NativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {
    @Before
    public void setUp() {
        Robolectric.buildActivity(NativeActivity.class).setup();
    }

    @Test
    public void copiedTextComesBack() {
        // Non-ASCII text makes the round trip cover characters outside ASCII as well.
        Clipboard.CopyToClipboard("フレンドコード 1234");
        assertEquals("フレンドコード 1234", Clipboard.GetFromClipboard());
    }

    @Test
    public void emptyClipboardOrClipWithoutTextGivesEmptyString() {
        assertEquals("", Clipboard.GetFromClipboard());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // A raw URI clip carries no text, so the getter has to fall back to the empty result.
        clipboard.setPrimaryClip(ClipData.newRawUri("image", Uri.parse("content://images/1")));
        assertEquals("", Clipboard.GetFromClipboard());
    }
}
