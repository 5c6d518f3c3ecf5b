/*
 * Stand-in for the app's backend (the server behind ApiUrl.BaseUrl), which we do not have.
 * A small working HTTP server on 127.0.0.1 that answers every path of ApiUrl and UserService
 * (mobile/android/*.action) from the seed data /server/seed.json on the class path, keeps all its
 * state in memory (each new instance starts again from the seed) and serves the uploaded files
 * and the new version's apk back at the relative paths it hands out.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer extends NanoHTTPD {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String ACTION_PREFIX = "mobile/android/";
    private static final String MIME_JSON = "application/json;charset=UTF-8";
    private static final int MAX_FILES = 9;
    private static final int MAX_FILE_SIZE = 10 * 1024 * 1024;
    /** The fields of QuestDetailsResponse.F, in the order they are answered. */
    private static final String[] F_FIELDS = {"fdxh", "cgzlx", "gzbx", "zt", "czt", "fdzt", "yj", "ywbm",
            "ccwxgcs", "wxgcslxdh", "swxsj", "zjyy", "csjgzlx", "xjjl", "wxsm", "tdsm", "zdflag", "ssbsj",
            "sqrsj", "sslsj", "spgsj"};
    /** The fields of QRResultResponse.data. */
    private static final String[] DEVICE_FIELDS = {"addtime", "dw", "fjnum", "fjnumall", "ggxh", "name", "num",
            "ordernum", "price", "tmlb", "xmmc", "ywjssj", "zbq"};

    private final Object mLock = new Object();
    private final JSONArray mUsers;
    private final JSONArray mDistricts;
    private final JSONArray mFaultTypes;
    private final JSONArray mDevices;
    private final JSONObject mVersion;
    /** Main reports and child records (fdxh = the parent's gzxh). */
    private final List<JSONObject> mReports = new ArrayList<>();
    /** gzxh reserved by sbGz -> userid. */
    private final Map<String, String> mReserved = new HashMap<>();
    /** gzxh -> names of the files uploaded under it, in upload order. */
    private final Map<String, List<String>> mFileNames = new HashMap<>();
    /** relative path "upload/<gzxh>/<name>" -> file content. */
    private final Map<String, byte[]> mFileData = new HashMap<>();
    /** username -> push client ids bound to that user. */
    private final Map<String, List<String>> mPushBindings = new HashMap<>();
    private int mNextSeq = 1;

    /**
     * A server on 127.0.0.1:port (0 = any free port, see getListeningPort() after start()),
     * loaded with a fresh copy of the seed.
     */
    public StubServer(int port) {
        super("127.0.0.1", port);
        JSONObject seed = JSON.parseObject(new String(readResource("/server/seed.json"), UTF_8),
                Feature.OrderedField);
        mUsers = seed.getJSONArray("users");
        mDistricts = seed.getJSONArray("districts");
        mFaultTypes = seed.getJSONArray("faultTypes");
        mDevices = seed.getJSONArray("devices");
        mVersion = seed.getJSONObject("version");
        JSONArray reports = seed.getJSONArray("reports");
        for (int i = 0; i < reports.size(); i++) {
            JSONObject report = reports.getJSONObject(i);
            JSONArray files = (JSONArray) report.remove("files");
            if (files != null) {
                for (int j = 0; j < files.size(); j++) {
                    String name = files.getString(j);
                    storeFile(report.getString("gzxh"), name, readResource("/server/files/" + name));
                }
            }
            mReports.add(report);
        }
    }

    /** Starts listening on a non-daemon thread; returns once the socket is bound. */
    @Override
    public void start() throws IOException {
        // NanoHTTPD's own start() runs its listener on a daemon thread; passing false here makes
        // the listener thread keep the JVM running by itself until stop() is called.
        start(SOCKET_READ_TIMEOUT, false);
    }

    /** The base address to put in ApiUrl.BaseUrl, e.g. http://127.0.0.1:8080/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    /** The push client ids that bindPush recorded for this user and unbindPush did not clear. */
    public List<String> getPushClientIds(String username) {
        synchronized (mLock) {
            List<String> ids = mPushBindings.get(username);
            return ids == null ? new ArrayList<String>() : new ArrayList<String>(ids);
        }
    }

    @Override
    protected boolean useGzipWhenAccepted(Response r) {
        // NanoHTTPD by default gzips answers whose MIME type is text or JSON when the client
        // accepts gzip; this server sends every answer uncompressed, so its byte length always
        // matches the Content-Length set in answer().
        return false;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        try {
            int at = path.indexOf(ACTION_PREFIX);
            if (at >= 0) {
                return action(path.substring(at + ACTION_PREFIX.length()), session);
            }
            byte[] data;
            synchronized (mLock) {
                data = mFileData.get(path);
            }
            if (data != null) {
                return bytes(data, mimeOf(path));
            }
            if (path.equals(mVersion.getString("downloadPath"))) {
                Response apk = bytes(makeApk(), "application/vnd.android.package-archive");
                apk.addHeader("Content-Disposition", "attachment; filename=\"" + new File(path).getName() + "\"");
                return apk;
            }
            return json(Response.Status.NOT_FOUND, fail("没有这个地址：/" + path));
        } catch (Exception e) {
            return json(Response.Status.INTERNAL_ERROR, fail("服务器内部错误：" + e));
        }
    }

    private Response action(String action, IHTTPSession session) throws Exception {
        if ("uploadFile.action".equals(action)) {
            return json(Response.Status.OK, uploadFile(session));
        }
        Map<String, String> p = readParams(session);
        JSONObject answer;
        synchronized (mLock) {
            if ("login.action".equals(action)) {
                answer = login(p);
            } else if ("checkVersion.action".equals(action)) {
                answer = checkVersion(p);
            } else if ("bindPush.action".equals(action)) {
                answer = bindPush(p, true);
            } else if ("unbindPush.action".equals(action)) {
                answer = bindPush(p, false);
            } else {
                JSONObject user = findUser(p.get("userid"), p.get("username"));
                if ("getWgDevice.action".equals(action)) {
                    answer = user == null ? notLoggedIn() : getWgDevice(p);
                } else if ("sbGz.action".equals(action)) {
                    answer = user == null ? notLoggedIn() : sbGz(user);
                } else if ("shoolxx.action".equals(action)) {
                    answer = user == null ? notLoggedIn() : shoolxx(p);
                } else if ("saveGz.action".equals(action)) {
                    answer = user == null ? notLoggedIn() : saveGz(user, p);
                } else if ("myList.action".equals(action)) {
                    answer = user == null ? notLoggedIn() : myList(user, p);
                } else if ("ckGz.action".equals(action)) {
                    answer = user == null ? notLoggedIn() : ckGz(user, p);
                } else if ("yhPj.action".equals(action)) {
                    answer = user == null ? notLoggedIn() : yhPj(user, p);
                } else {
                    return json(Response.Status.NOT_FOUND, fail("没有这个接口：" + action));
                }
            }
        }
        return json(Response.Status.OK, answer);
    }

    // ---- the paths ----

    private JSONObject login(Map<String, String> p) {
        String username = p.get("username");
        String password = p.get("password");
        if (isEmpty(username)) {
            return fail("用户名不能为空");
        }
        if (isEmpty(password)) {
            return fail("密码不能为空");
        }
        JSONObject user = findUser(null, username);
        if (user == null) {
            return fail("用户名不存在");
        }
        if (!password.equals(user.getString("password"))) {
            return fail("密码错误");
        }
        JSONObject data = copy(user, "userid", "username", "truename", "unitid", "unitname", "unitpname", "phone");
        return ok("登录成功", data);
    }

    private JSONObject checkVersion(Map<String, String> p) {
        int installed;
        try {
            installed = Integer.parseInt(p.get("versionCode").trim());
        } catch (Exception e) {
            return fail("版本号无效：" + p.get("versionCode"));
        }
        if (mVersion.getIntValue("versionCode") > installed) {
            return ok("发现新版本", copy(mVersion, "versionName", "versionDesc", "downloadPath"));
        }
        return ok("已是最新版本");
    }

    private JSONObject bindPush(Map<String, String> p, boolean bind) {
        String username = p.get("username");
        String clientid = p.get("clientid");
        if (isEmpty(username)) {
            return fail("用户名不能为空");
        }
        if (findUser(null, username) == null) {
            return fail("用户不存在：" + username);
        }
        if (isEmpty(clientid)) {
            return fail("缺少推送客户端标识clientid");
        }
        List<String> ids = mPushBindings.get(username);
        if (bind) {
            if (ids == null) {
                ids = new ArrayList<>();
                mPushBindings.put(username, ids);
            }
            if (!ids.contains(clientid)) {
                ids.add(clientid);
            }
            return ok("绑定成功");
        }
        if (ids == null || !ids.remove(clientid)) {
            return ok("该设备未绑定，无需解除");
        }
        return ok("解除绑定成功");
    }

    private JSONObject getWgDevice(Map<String, String> p) {
        String id = p.get("id");
        if (isEmpty(id)) {
            return fail("设备编号不能为空");
        }
        JSONObject device = find(mDevices, "id", id);
        if (device == null) {
            return fail("未找到该设备：" + id);
        }
        return ok("查询成功", copy(device, DEVICE_FIELDS));
    }

    private JSONObject sbGz(JSONObject user) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        String gzxh;
        do {
            gzxh = String.format(Locale.ROOT, "GZ%s%04d", day, mNextSeq++);
        } while (findReport(gzxh) != null || mReserved.containsKey(gzxh));
        mReserved.put(gzxh, user.getString("userid"));
        JSONObject data = new JSONObject(true);
        data.put("gzxh", gzxh);
        data.put("isWxgcs", isWxgcs(user) ? "1" : "0");
        JSONArray types = new JSONArray();
        for (int i = 0; i < mFaultTypes.size(); i++) {
            types.add(copy(mFaultTypes.getJSONObject(i), "name", "dm"));
        }
        data.put("gzlx", types);
        JSONArray districts = new JSONArray();
        for (int i = 0; i < mDistricts.size(); i++) {
            districts.add(copy(mDistricts.getJSONObject(i), "xqid", "xqmc"));
        }
        data.put("xqlist", districts);
        return ok("获取成功", data);
    }

    private JSONObject shoolxx(Map<String, String> p) {
        String xqid = p.get("xqid");
        if (isEmpty(xqid)) {
            return fail("请先选择县区");
        }
        JSONObject district = find(mDistricts, "xqid", xqid);
        if (district == null) {
            return fail("县区不存在：" + xqid);
        }
        JSONArray schools = new JSONArray();
        JSONArray all = district.getJSONArray("schools");
        for (int i = 0; i < all.size(); i++) {
            schools.add(copy(all.getJSONObject(i), "xxid", "xxmc"));
        }
        JSONObject data = new JSONObject(true);
        data.put("xxlist", schools);
        return ok("获取成功", data);
    }

    private JSONObject saveGz(JSONObject user, Map<String, String> p) {
        String userid = user.getString("userid");
        String gzxh = p.get("gzxh");
        if (isEmpty(gzxh)) {
            return fail("故障编号不能为空");
        }
        if (findReport(gzxh) != null) {
            return fail("该故障编号已提交，请勿重复提交");
        }
        if (!userid.equals(mReserved.get(gzxh))) {
            return fail("故障编号无效，请重新进入报修页面");
        }
        JSONObject district = isEmpty(p.get("xqcode")) ? null : find(mDistricts, "xqid", p.get("xqcode"));
        if (district == null) {
            return fail(isEmpty(p.get("xqcode")) ? "请选择县区" : "县区不存在：" + p.get("xqcode"));
        }
        JSONObject school = isEmpty(p.get("sbdw")) ? null : find(district.getJSONArray("schools"), "xxid", p.get("sbdw"));
        if (school == null) {
            return fail(isEmpty(p.get("sbdw")) ? "请选择学校" : "所选学校不在该县区：" + p.get("sbdw"));
        }
        if (isEmpty(p.get("lxr"))) {
            return fail("请填写联系人");
        }
        if (isEmpty(p.get("sjhm"))) {
            return fail("请填写手机号");
        }
        if (isEmpty(p.get("gzlx"))) {
            return fail("请选择故障类型");
        }
        if (find(mFaultTypes, "dm", p.get("gzlx")) == null) {
            return fail("故障类型不存在：" + p.get("gzlx"));
        }
        String deviceids = p.get("deviceids");
        if (isEmpty(deviceids)) {
            return fail("请扫描设备上的二维码获取设备信息");
        }
        for (String id : deviceids.split(",")) {
            if (find(mDevices, "id", id.trim()) == null) {
                return fail("设备不存在：" + id.trim());
            }
        }
        if (isEmpty(p.get("gzbx"))) {
            return fail("请填写故障表现");
        }
        String gzzt = p.get("gzzt");
        if (isWxgcs(user) && !"3".equals(gzzt) && !"7".equals(gzzt)) {
            return fail("请选择故障状态（3 待派工或 7 已完成）");
        }
        String now = now();
        JSONObject report = new JSONObject(true);
        report.put("gzxh", gzxh);
        report.put("userid", userid);
        report.put("gzlx", p.get("gzlx"));
        report.put("gzbx", p.get("gzbx"));
        report.put("deviceids", deviceids);
        report.put("xqcode", district.getString("xqid"));
        report.put("xqmc", isEmpty(p.get("xqmc")) ? district.getString("xqmc") : p.get("xqmc"));
        report.put("sbdw", school.getString("xxid"));
        report.put("dz", isEmpty(p.get("dz")) ? school.getString("xxmc") : p.get("dz"));
        report.put("unitmc", isEmpty(p.get("unitmc")) ? school.getString("xxmc") : p.get("unitmc"));
        report.put("lxr", p.get("lxr"));
        report.put("sjhm", p.get("sjhm"));
        report.put("ssbsj", now);
        if (!isWxgcs(user)) {
            report.put("zt", "0");
        } else if ("7".equals(gzzt)) {
            // An engineer who fixed it on the spot: accepted, dispatched to himself and resolved.
            report.put("zt", "1");
            report.put("sslsj", now);
            report.put("spgsj", now);
            report.put("ccwxgcs", user.getString("truename"));
            report.put("wxgcslxdh", user.getString("phone"));
        } else {
            report.put("zt", "2");
            report.put("sslsj", now);
        }
        mReports.add(report);
        return ok("上报成功");
    }

    private JSONObject myList(JSONObject user, Map<String, String> p) {
        int page;
        int pageSize;
        try {
            page = isEmpty(p.get("page")) ? 1 : Integer.parseInt(p.get("page").trim());
            pageSize = isEmpty(p.get("pageSize")) ? 10 : Integer.parseInt(p.get("pageSize").trim());
        } catch (NumberFormatException e) {
            return fail("分页参数无效：page=" + p.get("page") + "，pageSize=" + p.get("pageSize"));
        }
        if (page < 1 || pageSize < 1 || pageSize > 100) {
            return fail("分页参数无效：page 从 1 开始，pageSize 为 1 到 100");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject report : mReports) {
            if (isEmpty(report.getString("fdxh")) && user.getString("userid").equals(report.getString("userid"))) {
                mine.add(report);
            }
        }
        Collections.sort(mine, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = str(b, "ssbsj").compareTo(str(a, "ssbsj"));
                return c != 0 ? c : str(b, "gzxh").compareTo(str(a, "gzxh"));
            }
        });
        JSONArray flist = new JSONArray();
        long from = (long) (page - 1) * pageSize;
        for (long i = from; i < mine.size() && i < from + pageSize; i++) {
            JSONObject report = mine.get((int) i);
            JSONObject engineer = engineerOf(report);
            JSONObject row = new JSONObject(true);
            row.put("gzxh", str(report, "gzxh"));
            row.put("gzlx", faultTypeName(str(report, "gzlx")));
            row.put("sbsj", str(report, "ssbsj"));
            row.put("gzbx", str(report, "gzbx"));
            row.put("zt", str(report, "zt"));
            row.put("ztmc", mainStatusName(str(report, "zt")));
            row.put("wxgcsmc", str(engineer, "ccwxgcs"));
            row.put("wxgcslxdh", str(engineer, "wxgcslxdh"));
            flist.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("toalcount", mine.size());
        data.put("flist", flist);
        return ok("获取成功", data);
    }

    private JSONObject ckGz(JSONObject user, Map<String, String> p) {
        String gzxh = p.get("gzxh");
        if (isEmpty(gzxh)) {
            return fail("报修编号不能为空");
        }
        JSONObject report = findReport(gzxh);
        if (report == null) {
            return fail("未找到该报修记录：" + gzxh);
        }
        if (!isOwner(user, report)) {
            return fail("无权查看该报修记录");
        }
        String fdxh = str(report, "fdxh");
        boolean child = !isEmpty(fdxh);
        JSONObject f = new JSONObject(true);
        for (String field : F_FIELDS) {
            f.put(field, str(report, field));
        }
        f.put("cgzlx", faultTypeName(str(report, "gzlx")));
        if (child) {
            f.put("czt", childStatusName(str(report, "zt")));
            JSONObject parent = findReport(fdxh);
            f.put("fdzt", parent == null ? "" : mainStatusName(str(parent, "zt")));
        } else {
            f.put("czt", "");
            f.put("fdzt", mainStatusName(str(report, "zt")));
        }
        JSONArray devices = new JSONArray();
        for (String id : str(report, "deviceids").split(",")) {
            JSONObject device = find(mDevices, "id", id.trim());
            if (device != null) {
                JSONObject info = new JSONObject(true);
                info.put("name", str(device, "name"));
                info.put("ggxh", str(device, "ggxh"));
                info.put("bzq", str(device, "zbq"));
                devices.add(info);
            }
        }
        JSONArray files = new JSONArray();
        List<String> names = mFileNames.get(gzxh);
        if (names != null) {
            for (String name : names) {
                JSONObject file = new JSONObject(true);
                file.put("filePath", filePath(gzxh, name));
                files.add(file);
            }
        }
        JSONArray children = new JSONArray();
        for (JSONObject record : mReports) {
            if (gzxh.equals(record.getString("fdxh"))) {
                JSONObject info = new JSONObject(true);
                info.put("wxdw", str(record, "wxdw"));
                info.put("pdsj", str(record, "pdsj"));
                info.put("pdms", str(record, "pdms"));
                info.put("wxgcsmc", str(record, "ccwxgcs"));
                info.put("ztmc", childStatusName(str(record, "zt")));
                info.put("gzxh", str(record, "gzxh"));
                children.add(info);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("f", f);
        data.put("devicelist", devices);
        data.put("filelist", files);
        data.put("zdlist", children);
        return ok("获取成功", data);
    }

    private JSONObject yhPj(JSONObject user, Map<String, String> p) {
        String gzbh = p.get("gzbh");
        if (isEmpty(gzbh)) {
            return fail("报修编号不能为空");
        }
        JSONObject report = findReport(gzbh);
        if (report == null) {
            return fail("未找到该报修记录：" + gzbh);
        }
        if (!isOwner(user, report)) {
            return fail("只能评价自己的报修");
        }
        if (!"1".equals(str(report, "zt"))) {
            return fail("该报修尚未解决，不能评价");
        }
        if (!isEmpty(str(report, "pjzt"))) {
            return fail("该报修已评价，请勿重复评价");
        }
        String pjzt = p.get("pjzt");
        if (!"1".equals(pjzt) && !"2".equals(pjzt) && !"3".equals(pjzt)) {
            return fail("请选择评价等级");
        }
        if (isEmpty(p.get("yj"))) {
            return fail("请填写评价内容");
        }
        report.put("pjzt", pjzt);
        report.put("yj", p.get("yj"));
        return ok("评价成功");
    }

    /** Multipart POST: parts named "file" (each with its file name) and the fields userid, gzxh. */
    private JSONObject uploadFile(IHTTPSession session) throws Exception {
        if (session.getMethod() != Method.POST) {
            return uploadAnswer(false, "请用POST方式上传文件");
        }
        String type = session.getHeaders().get("content-type");
        if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            return uploadAnswer(false, "请以multipart/form-data方式上传文件");
        }
        Map<String, String> tempFiles = new HashMap<>();
        session.parseBody(tempFiles);
        Map<String, List<String>> params = session.getParameters();
        // NanoHTTPD keys the n-th file part of a name as name, name2, name3, ... in tempFiles and
        // lists the file names in that order under the name in getParameters().
        List<String> names = new ArrayList<>();
        List<byte[]> contents = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            List<String> values = entry.getValue();
            for (int i = 0; i < values.size(); i++) {
                String temp = tempFiles.get(i == 0 ? entry.getKey() : entry.getKey() + (i + 1));
                if (temp != null) {
                    names.add(values.get(i));
                    contents.add(Files.readAllBytes(new File(temp).toPath()));
                }
            }
        }
        String userid = first(params, "userid");
        String gzxh = first(params, "gzxh");
        synchronized (mLock) {
            if (isEmpty(userid) || findUser(userid, null) == null) {
                return uploadAnswer(false, "用户不存在，请重新登录");
            }
            if (isEmpty(gzxh)) {
                return uploadAnswer(false, "故障编号不能为空");
            }
            JSONObject report = findReport(gzxh);
            boolean mine = report == null ? userid.equals(mReserved.get(gzxh)) : userid.equals(str(report, "userid"));
            if (!mine) {
                return uploadAnswer(false, "故障编号无效，请重新进入报修页面");
            }
            if (names.isEmpty()) {
                return uploadAnswer(false, "没有收到文件");
            }
            List<String> stored = mFileNames.get(gzxh);
            if ((stored == null ? 0 : stored.size()) + names.size() > MAX_FILES) {
                return uploadAnswer(false, "最多只能上传" + MAX_FILES + "张图片");
            }
            for (int i = 0; i < names.size(); i++) {
                if (contents.get(i).length == 0) {
                    return uploadAnswer(false, "文件为空：" + names.get(i));
                }
                if (contents.get(i).length > MAX_FILE_SIZE) {
                    return uploadAnswer(false, "文件过大：" + names.get(i));
                }
            }
            for (int i = 0; i < names.size(); i++) {
                storeFile(gzxh, names.get(i), contents.get(i));
            }
        }
        return uploadAnswer(true, "上传成功");
    }

    // ---- data helpers ----

    private JSONObject findUser(String userid, String username) {
        if (isEmpty(userid) && isEmpty(username)) {
            return null;
        }
        for (int i = 0; i < mUsers.size(); i++) {
            JSONObject user = mUsers.getJSONObject(i);
            if ((isEmpty(userid) || userid.equals(user.getString("userid")))
                    && (isEmpty(username) || username.equals(user.getString("username")))) {
                return user;
            }
        }
        return null;
    }

    private JSONObject findReport(String gzxh) {
        for (JSONObject report : mReports) {
            if (gzxh.equals(report.getString("gzxh"))) {
                return report;
            }
        }
        return null;
    }

    private boolean isOwner(JSONObject user, JSONObject report) {
        String userid = user.getString("userid");
        if (userid.equals(str(report, "userid"))) {
            return true;
        }
        JSONObject parent = isEmpty(str(report, "fdxh")) ? null : findReport(str(report, "fdxh"));
        return parent != null && userid.equals(str(parent, "userid"));
    }

    /** The record that names the engineer of a main report: itself, else its first child with one. */
    private JSONObject engineerOf(JSONObject report) {
        if (!isEmpty(str(report, "ccwxgcs"))) {
            return report;
        }
        for (JSONObject record : mReports) {
            if (str(report, "gzxh").equals(record.getString("fdxh")) && !isEmpty(str(record, "ccwxgcs"))) {
                return record;
            }
        }
        return report;
    }

    private String faultTypeName(String dm) {
        JSONObject type = find(mFaultTypes, "dm", dm);
        return type == null ? "" : type.getString("name");
    }

    private static boolean isWxgcs(JSONObject user) {
        return "1".equals(user.getString("isWxgcs"));
    }

    /** Status name of a main report, as the list (ztmc) and the details (fdzt) show it. */
    private static String mainStatusName(String zt) {
        if ("0".equals(zt)) {
            return "上报未受理";
        } else if ("2".equals(zt)) {
            return "已受理待派单";
        } else if ("3".equals(zt)) {
            return "已派单";
        } else if ("4".equals(zt)) {
            return "已处理";
        } else if ("1".equals(zt)) {
            return "已解决";
        } else if ("6".equals(zt)) {
            return "取消上报";
        }
        return "未知状态";
    }

    /** Status name of a child record (czt, zdlist ztmc). */
    private static String childStatusName(String zt) {
        if ("0".equals(zt)) {
            return "待受理";
        } else if ("2".equals(zt)) {
            return "已受理待派工";
        } else if ("3".equals(zt)) {
            return "已派工待维修";
        } else if ("4".equals(zt)) {
            return "已处理";
        } else if ("1".equals(zt)) {
            return "已解决";
        } else if ("6".equals(zt)) {
            return "取消上报";
        }
        return "未知状态";
    }

    private void storeFile(String gzxh, String originalName, byte[] data) {
        String base = originalName == null ? "" : originalName.replace('\\', '/');
        base = base.substring(base.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        if (base.length() == 0 || base.startsWith(".")) {
            base = "file" + base;
        }
        List<String> names = mFileNames.get(gzxh);
        if (names == null) {
            names = new ArrayList<>();
            mFileNames.put(gzxh, names);
        }
        String name = base;
        for (int n = 2; names.contains(name); n++) {
            name = n + "_" + base;
        }
        names.add(name);
        mFileData.put(filePath(gzxh, name), data);
    }

    private static String filePath(String gzxh, String name) {
        return "upload/" + gzxh + "/" + name;
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            if (value != null && value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject copy(JSONObject from, String... keys) {
        JSONObject to = new JSONObject(true);
        for (String key : keys) {
            to.put(key, str(from, key));
        }
        return to;
    }

    private static String str(JSONObject o, String key) {
        Object value = o.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static JSONObject ok(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", "1");
        o.put("msg", msg);
        return o;
    }

    private static JSONObject ok(String msg, Object data) {
        JSONObject o = ok(msg);
        o.put("data", data);
        return o;
    }

    private static JSONObject fail(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", "0");
        o.put("msg", msg);
        return o;
    }

    private static JSONObject notLoggedIn() {
        return fail("用户未登录或不存在，请重新登录");
    }

    private static JSONObject uploadAnswer(boolean success, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", success ? 1 : 0);
        o.put("msg", msg);
        return o;
    }

    // ---- HTTP helpers ----

    /**
     * The query pairs, then for a POST the form fields or the fields of a JSON body.
     */
    private static Map<String, String> readParams(IHTTPSession session) throws IOException {
        Map<String, String> p = parsePairs(session.getQueryParameterString());
        if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
            String type = session.getHeaders().get("content-type");
            String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
            String body = new String(readBody(session), charsetOf(type));
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                p.putAll(parsePairs(body));
            } else if (body.trim().startsWith("{")) {
                JSONObject json = JSON.parseObject(body);
                for (Map.Entry<String, Object> entry : json.entrySet()) {
                    if (entry.getValue() != null) {
                        p.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        }
        return p;
    }

    private static byte[] readBody(IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        long size = length == null ? 0 : Long.parseLong(length.trim());
        if (size > MAX_FILE_SIZE) {
            throw new IOException("body too large");
        }
        InputStream in = session.getInputStream();
        byte[] body = new byte[(int) size];
        int read = 0;
        while (read < size) {
            int n = in.read(body, read, body.length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return body;
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String s = part.trim();
                if (s.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    try {
                        return Charset.forName(s.substring(8).replace("\"", "").trim());
                    } catch (Exception e) {
                        return UTF_8;
                    }
                }
            }
        }
        return UTF_8;
    }

    /** Splits "k=v&k=v" and decodes each key and value. */
    private static Map<String, String> parsePairs(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null) {
            return map;
        }
        for (String piece : query.split("&")) {
            int eq = piece.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = decode(piece.substring(0, eq)).trim();
            if (key.length() > 0) {
                map.put(key, decode(piece.substring(eq + 1)));
            }
        }
        return map;
    }

    /** Percent-decodes as UTF-8 with "+" as a space; a "%" not followed by two hex digits stays as it is. */
    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '%' && hex(s, i + 1) >= 0 && hex(s, i + 2) >= 0) {
                out.write(hex(s, i + 1) * 16 + hex(s, i + 2));
                i += 3;
            } else if (c == '+') {
                out.write(' ');
                i++;
            } else {
                int cp = s.codePointAt(i);
                byte[] b = new String(Character.toChars(cp)).getBytes(UTF_8);
                out.write(b, 0, b.length);
                i += Character.charCount(cp);
            }
        }
        return new String(out.toByteArray(), UTF_8);
    }

    private static int hex(String s, int i) {
        return i < s.length() ? Character.digit(s.charAt(i), 16) : -1;
    }

    private static String first(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static Response json(Response.IStatus status, JSONObject body) {
        byte[] data = body.toJSONString().getBytes(UTF_8);
        return answer(status, MIME_JSON, data);
    }

    private static Response bytes(byte[] data, String mime) {
        return answer(Response.Status.OK, mime, data);
    }

    private static Response answer(Response.IStatus status, String mime, byte[] data) {
        Response r = newFixedLengthResponse(status, mime, new ByteArrayInputStream(data), data.length);
        r.addHeader("Cache-Control", "no-cache");
        // NanoHTTPD keeps connections alive by default; each answer here is sent with the
        // connection marked to close, so every request uses a fresh connection.
        r.closeConnection(true);
        return r;
    }

    private static String mimeOf(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    /** A small zip standing in for the new version's apk. */
    private byte[] makeApk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("README.txt"));
        zip.write(("Stand-in apk of version " + mVersion.getString("versionName")).getBytes(UTF_8));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }

    private static byte[] readResource(String name) {
        InputStream in = StubServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("class-path resource missing: " + name);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    /** Starts the server on args[0] (default 8080), prints its base URL and runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        final StubServer server = new StubServer(port);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
            }
        });
        System.out.println(server.getBaseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
