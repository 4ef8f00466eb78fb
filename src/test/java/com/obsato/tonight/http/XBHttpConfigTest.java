/*
 * Checks two parts of XBHttpConfig under Robolectric: how ChannelInfo parses a channel entry name
 * and reads it from an APK file, and which values are fixed from the manifest when the app starts.
 */
package com.obsato.tonight.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.obsato.tonight.AppHarness;
import com.obsato.tonight.XBApplication;
import com.obsato.tonight.util.AppVersionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** XBHttpConfig: the channel in the APK entry name, and the manifest meta-data it settles at start. */
@RunWith(RobolectricTestRunner.class)
public class XBHttpConfigTest {

    @Test
    public void channelIsReadFromTheApkEntryNameInAdChannelLicenceOrder() throws Exception {
        // The part after the channel_ prefix is split on semicolons into ad code, channel code and
        // licence id, in that order.
        XBHttpConfig.ChannelInfo info = XBHttpConfig.ChannelInfo.parse("META-INF/channel_A;B;C");
        assertEquals("A", info.adCode);
        assertEquals("B", info.channelCode);
        assertEquals("C", info.licenceId);
        // Fewer than three parts, an empty last part, or an empty name all give null; an empty
        // middle part still parses, but isValid rejects it.
        assertNull(XBHttpConfig.ChannelInfo.parse("META-INF/channel_A;B"));
        assertNull(XBHttpConfig.ChannelInfo.parse("META-INF/channel_A;B;"));
        assertNull(XBHttpConfig.ChannelInfo.parse(""));
        assertFalse(XBHttpConfig.ChannelInfo.isValid(XBHttpConfig.ChannelInfo.parse("META-INF/channel_A;;C")));

        // A temporary zip with two channel entries shows that the first one in entry order is
        // returned, as the whole entry name.
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.putNextEntry(new ZipEntry("META-INF/channel_ad7;ch9;lic3"));
            zip.putNextEntry(new ZipEntry("META-INF/channel_second;x;y"));
        }
        assertEquals("META-INF/channel_ad7;ch9;lic3", XBHttpConfig.ChannelInfo.readChannelInfoFromApk(apk.getPath()));
        // A missing file gives an empty string instead of an exception.
        assertEquals("", XBHttpConfig.ChannelInfo.readChannelInfoFromApk(apk.getPath() + ".missing"));
    }

    @Test
    public void startSettlesManifestMetaDataAndTheDefaultChannel() {
        AppHarness.server(); // before Api is first read: it fixes the host once
        // The manifest says CARAT_CLIENT_VERSION 2.1.0, IS_TEST_SERVER false; the test APK has no
        // channel entry, so the whole default channel applies.
        assertEquals("2.1.0", XBHttpConfig.CLIENT_VERSION);
        assertFalse(XBHttpConfig.TEST);
        assertEquals(Api.URL_HOST, XBHttpConfig.HTTP_DEFAULT_BASE_URL);
        assertEquals("Carat_43899", XBHttpConfig.adtrackingcode);
        assertEquals("TG43899", XBHttpConfig.channelCode);
        assertEquals("35b8418c4681dd50", XBHttpConfig.licenceid);
        assertEquals("2.1.0", AppVersionUtil.getMetaData("CARAT_CLIENT_VERSION"));
        assertEquals("2.1.0", AppVersionUtil.getVersionName(XBApplication.getInstance()));
        // Version name and code come from the package info of the test build; the name matches
        // CLIENT_VERSION.
        assertEquals(28, AppVersionUtil.getVersionCode(XBApplication.getInstance()));
    }
}
