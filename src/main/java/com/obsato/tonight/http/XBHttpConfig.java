/*
 * Sets up process-wide HTTP settings once, when the class is first loaded: fixed request field
 * values, a client version and test flag read from the app's manifest meta-data, and a three-part
 * channel identity. The static initializer runs two independent blocks. The first may switch the
 * base URL to the test host. The second looks for a zip entry whose name starts with a fixed
 * prefix, splits that name into three fields, and falls back to built-in defaults when they are
 * incomplete. Callers read the resulting public static fields, and those values never change after
 * the class is loaded.
 */
package com.obsato.tonight.http;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obsato.tonight.util.GlobalContext;
import com.obsato.tonight.util.PhoneUtil;
import com.orhanobut.logger.Logger;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class XBHttpConfig {
    public static final String proto = "";
    public static final String mtxid = "";
    public static final String mtid = "";
    public static final String logid = "";
    public static final String idfa = "";
    public static final String idfv = "";
    public static final String cc = "";
    public static final String s_st = "";
    public static final String lc = "0000000000000001";
    public static final String sUserAgentAppName = "together";
    public static final String conn = "";
    public static final String s_sc = "";
    /**
     * Starts as the production host and is reassigned in the static initializer only when the
     * IS_TEST_SERVER meta-data flag is true.
     */
    public static String HTTP_DEFAULT_BASE_URL = Api.URL_HOST;
    public static final String ua = "";
    public static final String imei = "";
    public static final String imsi = "";
    public static final String cv = "CA1.1.00_Android";
    public static String channelCode;
    public static String adtrackingcode;
    public static String licenceid;
    public static final String osversion = "";
    public static final String s_sg = "";
    public static final String devi = PhoneUtil.generateDevi();
    public static String CLIENT_VERSION;//客户端版本号
    public static boolean TEST; //是否是测试地址

    /**
     * Both flags are compile-time false, so the Logger call and the rethrow in the catch block
     * never run; a metadata failure is swallowed silently.
     */
    public static final boolean DEBUG = false;
    private static final boolean DEBUG_FOR_INIT = false;

    static {
        //客户端版本号
        {
            String clientVersion = "";
            boolean isTestServer = false;
            try {
                // Bundle.getString returns null for a missing key and getBoolean returns false. If
                // metaData itself is null, the resulting NullPointerException is caught and the
                // locals keep "" and false.
                ApplicationInfo appInfo = GlobalContext.getPackageManager()
                        .getApplicationInfo(GlobalContext.getPackageName(),
                                PackageManager.GET_META_DATA);
                clientVersion = appInfo.metaData.getString("CARAT_CLIENT_VERSION");
                isTestServer = appInfo.metaData.getBoolean("IS_TEST_SERVER");
                if (DEBUG) {
                    Logger.i("客户端版本号: %s, 是否是测试环境: %s", clientVersion, isTestServer);
                }
            } catch (Exception e) {
                if (DEBUG) {
                    throw new RuntimeException("impossible", e);
                }
            } finally {
                // Assigning in finally sets CLIENT_VERSION and TEST on every path, so later
                // readers never see them uninitialised.
                CLIENT_VERSION = clientVersion;
                TEST = isTestServer;
                if (isTestServer) {
                    HTTP_DEFAULT_BASE_URL = Api.URL_HOST_DEBUG;
                }
            }
        }

        // 渠道号
        {
            // By constructor order, the first argument becomes licenceId, the second adCode and
            // the third channelCode.
            final ChannelInfo DEFAULT_CHANNEL_INFO = new ChannelInfo("35b8418c4681dd50", "Carat_43899",
                    "TG43899");
            ChannelInfo info = DEFAULT_CHANNEL_INFO;

            {
                try {
                    ChannelInfo c = readChannelInfoFromApk();
                    Logger.d("从apk中读取到渠道信息 info: %s", c);
                    // A null result from parse, or any empty field, fails isValid, so the defaults
                    // win.
                    info = ChannelInfo.isValid(c) ? c : DEFAULT_CHANNEL_INFO;
                } finally {
                    Logger.i("最终的渠道信息 info: %s", info);
                    adtrackingcode = info.adCode;
                    channelCode = info.channelCode;
                    licenceid = info.licenceId;
                }
            }
        }
    }

    /**
     * Scans the installed APK at ApplicationInfo.sourceDir for the marker entry and parses its
     * name. Returns null when no entry with at least three parts is found.
     */
    private static ChannelInfo readChannelInfoFromApk() {
        ApplicationInfo appInfo = GlobalContext.getApplicationInfo();
        String apkPath = appInfo.sourceDir;
        Logger.d("从apk: %s", apkPath);

        String channelInfo = ChannelInfo.readChannelInfoFromApk(apkPath);
        Logger.d("channelInfo: %s", channelInfo);

        return ChannelInfo.parse(channelInfo);
    }

    /**
     * 渠道信息
     */
    static final class ChannelInfo {
        String licenceId;
        String adCode;
        String channelCode;

        ChannelInfo(String licenceId, String adCode, String channelCode) {
            this.licenceId = licenceId;
            this.adCode = adCode;
            this.channelCode = channelCode;
        }

        @Override
        public String toString() {
            return "ChannelInfo{" +
                    "licenceId='" + licenceId + '\'' +
                    ", adCode='" + adCode + '\'' +
                    ", channelCode='" + channelCode + '\'' +
                    '}';
        }

        /**
         * 共同的key
         */
        private static final String META_KEY = "META-INF/channel_";

        /**
         * 判断渠道信息是否有效
         */
        static boolean isValid(ChannelInfo info) {
            // StringUtils.isEmpty treats both null and "" as empty, so all three fields must be
            // non-empty.
            return info != null && !StringUtils.isEmpty(info.licenceId) && !StringUtils.isEmpty(info.adCode) && !StringUtils
                    .isEmpty(info.channelCode);
        }

        /**
         * 解析渠道信息
         */
        static ChannelInfo parse(String channelInfo) {
            // Strips the 17-character prefix. For example, "META-INF/channel_A;B;C" becomes
            // "A;B;C". An empty input skips the strip and later splits into one empty item.
            if (!StringUtils.isEmpty(channelInfo)) {
                channelInfo = channelInfo.substring(META_KEY.length(), channelInfo.length());
            }
            // String.split drops trailing empty items: "A;B;" yields 2 items and returns null,
            // while "A;;C" yields 3 items with an empty middle one, which isValid then rejects.
            // Items beyond the third are ignored.
            String[] info = channelInfo.split(";");
            // 至少包含3项
            if (info.length >= 3) {
                String adCode = info[0];
                String channelCode = info[1];
                String licenceId = info[2];

                // The split order is adCode;channelCode;licenceId, which differs from the
                // constructor's parameter order.
                return new ChannelInfo(licenceId, adCode, channelCode);
            }

            return null;
        }

        /**
         * 从给定的apk获取渠道信息
         */
        static String readChannelInfoFromApk(String apkPath) {
            // Returns the full entry name, prefix included, or "" if no entry matches or the APK
            // cannot be read.
            ZipFile zipFile = null;
            String channelInfo = "";
            try {
                zipFile = new ZipFile(apkPath);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (entry == null) {
                        continue;
                    }

                    String name = entry.getName();
                    // Only the entry name carries the data; the entry's contents are never read.
                    // The first match in the zip's enumeration order wins.
                    if (name.startsWith(META_KEY)) {
                        channelInfo = name;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (DEBUG_FOR_INIT) {
                    throw new RuntimeException("impossible", e);
                }
            } finally {
                // Runs on every path so the ZipFile is released whether the scan matches, finds
                // nothing or fails.
                closeZipFile(zipFile);
            }

            return channelInfo;
        }

        /**
         * A failure on close is only logged, so it cannot replace the result or an earlier
         * exception.
         */
        private static void closeZipFile(ZipFile zipFile) {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Logger.e(e, "关闭ZipFile发生异常");
                }
            }
        }
    }
}
