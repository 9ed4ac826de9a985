/*
 * Drives the library's React Native module and view managers inside Robolectric without a JS
 * engine. The constructor builds a running activity, a React context whose JS modules only print,
 * and the native module and view managers the package creates. call, view, prop, command, touch
 * and the other actions reach them by reflection, converting JSON or Java arguments into the
 * bridge maps, arrays and doubles the bridge would pass. Each action ends by idling the main
 * looper so that posted work runs. run maps one JSON array line to an action, and runFile feeds a
 * file through it, printing errors instead of stopping. All output goes through print, and json
 * sorts map keys so the output is stable.
 */
package com.synodex.tencentim.example;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.synodex.tencentim.TencentImUiPackage;
import com.synodex.tencentim.chat.ChatView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The React Native host's part under Robolectric: a React context over a FragmentActivity, the
 * module and view managers that TencentImUiPackage creates, and the calls JS would make. What it
 * prints is also kept in {@link #out}; methods throw on misuse, runFile prints that and goes on.
 */
public class Host {
    /**
     * Every line passed to print, in order, so a caller can check output after runFile without
     * capturing stdout.
     */
    public final List<String> out = new ArrayList<>();
    /**
     * setup() takes the activity through create, start and resume, so its content view exists
     * before attach adds views to android.R.id.content.
     */
    public final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    public final ReactApplicationContext reactContext;
    public final ThemedReactContext themedContext;
    public final NativeModule module;
    /**
     * Keyed by each manager's getName(), the name a "view" line uses.
     */
    public final Map<String, ViewManager> managers = new HashMap<>();
    /**
     * Views by the tag the caller chose, which attach also sets as the view's id.
     */
    public final Map<Integer, View> views = new HashMap<>();
    /**
     * Only views made by view() get an entry here, so prop and command work on those tags and not
     * on a chatView tag, where the lookup gives null.
     */
    private final Map<Integer, ViewManager> viewManagers = new HashMap<>();

    public Host() {
        try {
            // An RN host (AppCompat, fragments 1.3+) takes any request code; fragments 1.2.5, the
            // one usable here, allow 16 bits unless a fragment started the activity: say one did.
            Field f = FragmentActivity.class.getDeclaredField("mStartedActivityFromFragment");
            // The field is private in FragmentActivity, so it must be opened before setBoolean.
            f.setAccessible(true);
            f.setBoolean(activity, true);
        } catch (ReflectiveOperationException e) {
            // If the fragments library on the classpath lacks the field, construction stops here.
            throw new IllegalStateException(e);
        }
        // getJSModule needs a JS instance; here the device event emitter prints each event.
        final InvocationHandler js = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method m, Object[] a) {
                // Assumes the emit(name, data) shape, with a[0] as the event name and a[1] as its
                // payload printed as sorted JSON; for example, a payload {b: 1, a: 2} prints as
                // {"a":2,"b":1}.
                print("event " + a[0] + " " + json(a[1]));
                return null;
            }
        };
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
                // Each call makes a fresh proxy, and all of them share the one printing handler,
                // so every JS module interface the module asks for lands in print.
                return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, js));
            }
        };
        // Makes activity the context's current activity, which modules read to start intents and
        // which ties the context to the activity's lifecycle.
        reactContext.onHostResume(activity);
        // Context passed to createViewInstance and to ChatView, pairing reactContext with the
        // activity.
        themedContext = new ThemedReactContext(reactContext, activity);
        TencentImUiPackage pkg = new TencentImUiPackage();
        // Only the first native module the package returns is driven; any others are ignored.
        module = pkg.createNativeModules(reactContext).get(0);
        for (ViewManager m : pkg.createViewManagers(reactContext)) {
            managers.put(m.getName(), m);
        }
        // Runs the work the module or managers posted while being created, so the first line
        // starts from a settled looper.
        idle();
    }

    public void print(String line) {
        System.out.println(line);
        out.add(line);
    }

    /** Runs posted work; one frame (16 ms), as Robolectric lays views out 15 ms after a change. */
    public void idle() {
        // Advances the main looper's clock by 16 ms and runs each task due by then, delayed ones
        // included.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    /** The promise handed to a method: prints and keeps each settlement. */
    public class Reply implements InvocationHandler {
        /**
         * Set by the first resolve or reject; a later settlement overwrites value, code or message
         * and prints again.
         */
        public boolean settled;
        public Object value;
        /**
         * EUNSPECIFIED when reject had no string code; value stays null on reject, and code and
         * message stay null on resolve.
         */
        public String code;
        public String message;

        @Override
        public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
            // toString, equals and hashCode on the proxy are answered by this Reply, so printing
            // or comparing the promise does not count as a settlement.
            if (m.getDeclaringClass() == Object.class) {
                return m.invoke(this, a);
            }
            settled = true;
            if (m.getName().equals("resolve")) {
                value = a[0];
                print("resolve " + Host.json(value));
                return null;
            }
            // reject(message), reject(code, message | throwable, ...), reject(throwable, ...)
            boolean coded = a.length > 1 && a[0] instanceof String;
            Object msg = coded ? a[1] : a[0];
            code = coded ? (String) a[0] : "EUNSPECIFIED";
            // A second argument that is neither Throwable nor String, such as a userInfo map,
            // prints as null.
            message = msg instanceof Throwable ? ((Throwable) msg).getMessage() : msg instanceof String ? (String) msg : null;
            print("reject " + code + " " + message);
            return null;
        }
    }

    /** Calls a @ReactMethod with args converted as the bridge would and a Reply as the promise. */
    public Reply call(String method, Object... args) throws Exception {
        // getMethods lists public methods, inherited ones included; the first with this name and
        // @ReactMethod wins, so overloads are not told apart.
        for (Method m : module.getClass().getMethods()) {
            if (!m.getName().equals(method) || !m.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            // A trailing Promise is supplied here, not by the caller: for (String, String,
            // Promise), types has length 3 and n is 2.
            int n = types.length > 0 && types[types.length - 1] == Promise.class ? types.length - 1 : types.length;
            if (args.length != n) {
                throw new IllegalArgumentException(method + " got " + args.length + " arguments, expected " + n);
            }
            Reply reply = new Reply();
            // Sized to every parameter so the promise slot at index n exists; a method without a
            // Promise gets a Reply that is never settled.
            Object[] values = new Object[types.length];
            for (int i = 0; i < n; i++) {
                values[i] = convert(args[i], types[i]);
            }
            if (n < types.length) {
                values[n] = Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class}, reply);
            }
            // Exceptions thrown by the module arrive wrapped in InvocationTargetException, which
            // runFile unwraps.
            m.invoke(module, values);
            // Runs callbacks posted to the main looper before returning; work that finishes later
            // needs a wait line, after which the same Reply holds the result.
            idle();
            return reply;
        }
        throw new IllegalArgumentException("no @ReactMethod " + method);
    }

    /** Creates a view by the named manager, with id tag, in the activity's content. */
    public View view(String manager, int tag) throws Exception {
        ViewManager m = managers.get(manager);
        // getDeclaredMethod looks only in the manager's own class, so createViewInstance must be
        // declared there; it is protected, hence setAccessible.
        Method create = m.getClass().getDeclaredMethod("createViewInstance", ThemedReactContext.class);
        create.setAccessible(true);
        // Recorded before attach so that prop and command can find the manager by tag.
        viewManagers.put(tag, m);
        return attach((View) create.invoke(m, themedContext), tag);
    }

    private View attach(View v, int tag) {
        // The id equals the tag, so code that looks views up by id sees the number the caller
        // used.
        v.setId(tag);
        views.put(tag, v);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(v);
        print("view " + tag + " " + v.getClass().getSimpleName());
        // Lets the layout pass run before the caller inspects the view.
        idle();
        return v;
    }

    /** Calls the manager's @ReactProp setter of that name, as RN's property updater would. */
    public void prop(int tag, String name, Object value) throws Exception {
        ViewManager m = viewManagers.get(tag);
        for (Method s : m.getClass().getMethods()) {
            ReactProp p = s.getAnnotation(ReactProp.class);
            if (p != null && p.name().equals(name)) {
                // Setters take (view, value), so parameter 1 is the type convert targets; the
                // first annotated setter with the name wins.
                s.invoke(m, views.get(tag), convert(value, s.getParameterTypes()[1]));
                idle();
                return;
            }
        }
        throw new IllegalArgumentException("no prop " + name + " on " + m.getName());
    }

    public void command(int tag, String name) {
        ViewManager m = viewManagers.get(tag);
        // Maps the command name to the manager's id; receiveCommand gets that id as a string and
        // an empty argument array, so commands that read arguments receive none.
        Object id = m.getCommandsMap().get(name);
        if (id == null) {
            throw new IllegalArgumentException("no command " + name + " on " + m.getName());
        }
        m.receiveCommand(views.get(tag), String.valueOf(id), new JavaOnlyArray());
        idle();
    }

    /** Presses the view at its centre: ACTION_DOWN, then ACTION_UP. */
    public void touch(int tag) {
        View v = views.get(tag);
        // Both events share one timestamp, so the press has no duration.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The centre comes from the current size: a 200×100 view is pressed at (100, 50), and
            // a view never laid out, of size 0, at (0, 0).
            MotionEvent e = MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(e);
            // Returns the event to MotionEvent's pool once dispatch is done.
            e.recycle();
        }
        idle();
    }

    /** Attaches a ChatView for {"userID": …} or {"groupID": …} and shows what it shows. */
    public ChatView chatView(int tag, Object info) throws Exception {
        // info must be a JSON object or Map, since readable's result is cast to ReadableMap.
        ReadableMap map = (ReadableMap) readable(info);
        ChatView v = new ChatView(themedContext);
        // A missing or null userID picks the group branch, so {"groupID": "g1"} makes a group
        // ChatView and a map with both keys makes a C2C one.
        if (map.getString("userID") != null) {
            ChatInfo c = new ChatInfo();
            c.setType(V2TIMConversation.V2TIM_C2C);
            c.setId(map.getString("userID"));
            v.setChatInfo(c);
        } else {
            GroupInfo g = new GroupInfo();
            g.setType(V2TIMConversation.V2TIM_GROUP);
            g.setId(map.getString("groupID"));
            v.setGroupInfo(g);
        }
        // Attached without a manager, so prop and command do not apply to this tag; show, touch
        // and detach do.
        attach(v, tag);
        show(tag);
        return v;
    }

    public void detach(int tag) {
        // Both maps drop the tag so it can be reused; the view must still have a parent, as
        // removal goes through it.
        View v = views.remove(tag);
        viewManagers.remove(tag);
        ((ViewGroup) v.getParent()).removeView(v);
        idle();
    }

    /** Delivers an activity result (-1 OK, 0 cancelled); a null uri gives an intent without data. */
    public void result(int requestCode, int resultCode, String uri) {
        // The intent is never null: with no uri it is an empty Intent, standing for a result
        // without data.
        Intent data = new Intent();
        if (uri != null) {
            data.setData(Uri.parse(uri));
        }
        // Goes to each ActivityEventListener registered on the React context, the route a real
        // host uses for startActivityForResult replies.
        reactContext.onActivityResult(activity, requestCode, resultCode, data);
        idle();
    }

    /**
     * Takes the activity last asked for, prints its intent URI (with the request code and the
     * extras a URI leaves out) and starts it when its class is in this app; returns it or null.
     */
    public Activity launch() throws Exception {
        // Takes the intent off the application's started-activity queue, so each launch line
        // reports the next one once.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i == null) {
            print("launch none");
            return null;
        }
        // toUri(0) already carries string, number and boolean extras, which is why only the other
        // extras are listed below.
        String line = "launch " + i.toUri(0);
        ShadowActivity.IntentForResult r = shadowOf(activity).peekNextStartedActivityForResult();
        // Pairs only when the for-result record is the same intent by filterEquals, which compares
        // action, data, type, component and categories; plain startActivity records -1, so those
        // intents print without "for".
        if (r != null && r.requestCode >= 0 && r.intent.filterEquals(i)) {
            // Consumed only on a match, which keeps the two queues in step.
            shadowOf(activity).getNextStartedActivityForResult();
            line += " for " + r.requestCode;
        }
        Bundle extras = i.getExtras() == null ? new Bundle() : i.getExtras();
        Map<String, Object> other = new TreeMap<>();
        for (String k : extras.keySet()) {
            Object x = extras.get(k);
            if (!(x instanceof String || x instanceof Number || x instanceof Boolean)) {
                // A nested intent prints as its URI, an array goes to JSON as an array, and
                // anything else as its toString; the TreeMap sorts the keys.
                other.put(k, x instanceof Intent ? ((Intent) x).toUri(0) : x instanceof Object[] ? x : String.valueOf(x));
            }
        }
        print(other.isEmpty() ? line : line + " extras " + json(other));
        // An intent without a component, such as an implicit one, returns null after printing.
        Class<?> cls = i.getComponent() == null ? null : Class.forName(i.getComponent().getClassName());
        if (cls == null || !Activity.class.isAssignableFrom(cls)) {
            return null;
        }
        // Built with the intent so the new activity's getIntent returns it, then set up through
        // resume.
        Activity a = Robolectric.buildActivity(cls.asSubclass(Activity.class), i).setup().get();
        idle();
        return a;
    }

    /** Lets ms pass on the main looper's clock, which SystemClock (and so AudioPlayer) follows. */
    public void waitMs(long ms) {
        // For example, waitMs(1000) advances 1000 ms, then idle adds 16 more, 1016 ms in all,
        // running each task due on the way.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        idle();
    }

    /** Prints and returns what the view shows: one entry per list row or non-empty text. */
    public List<String> show(int tag) {
        List<String> rows = new ArrayList<>();
        // An unknown tag gives null here; texts adds nothing for null, so an empty list prints.
        texts(views.get(tag), rows);
        print("show " + tag + " " + json(rows));
        return rows;
    }

    private static void texts(View v, List<String> rows) {
        // Checked before ViewGroup because an AdapterView is a ViewGroup whose rows come from its
        // adapter; each row is rebuilt by getView with no recycled view.
        if (v instanceof AdapterView) {
            Adapter a = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                List<String> row = new ArrayList<>();
                texts(a.getView(i, null, (ViewGroup) v), row);
                // The texts of one row are joined with spaces: a row holding "Alice" and "hi"
                // gives "Alice hi", and a row without text gives "".
                rows.add(TextUtils.join(" ", row));
            }
        } else if (v instanceof TextView && ((TextView) v).length() > 0) {
            rows.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), rows);
            }
        }
    }

    /** Runs one call line (see example/calls.txt). */
    public void run(JSONArray l) throws Exception {
        // Each line is a JSON array whose first element names the kind; for example, ["wait", 500]
        // waits 500 ms, and ["result", 1, -1, null] delivers OK to request 1 without data.
        switch (l.getString(0)) {
            case "view": view(l.getString(1), l.getInt(2)); break;
            // opt gives null when the value element is missing, so a prop line without a value
            // passes null.
            case "prop": prop(l.getInt(1), l.getString(2), l.opt(3)); break;
            case "command": command(l.getInt(1), l.getString(2)); break;
            case "touch": touch(l.getInt(1)); break;
            case "chatView": chatView(l.getInt(1), l.get(2)); break;
            case "detach": detach(l.getInt(1)); break;
            case "result": result(l.getInt(1), l.getInt(2), l.isNull(3) ? null : l.getString(3)); break;
            case "launch": launch(); break;
            case "wait": waitMs(l.getLong(1)); break;
            case "show": show(l.getInt(1)); break;
            default:
                // Any other first element must equal the module's name: [name, "m", a, b] calls
                // m(a, b).
                if (!l.getString(0).equals(module.getName())) {
                    throw new IllegalArgumentException("no line kind " + l.getString(0));
                }
                // Math.max keeps a one-element line from giving a negative size; getString(1) then
                // throws, and runFile prints the error.
                Object[] args = new Object[Math.max(0, l.length() - 2)];
                for (int i = 0; i < args.length; i++) {
                    args[i] = l.get(i + 2);
                }
                call(l.getString(1), args);
        }
    }

    /** Runs a file of call lines, echoing each as "> line"; blank and # lines are skipped. */
    public void runFile(String path) {
        List<String> lines;
        try {
            // A missing or unreadable file prints one line and returns without throwing.
            lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        } catch (Exception e) {
            print("cannot read " + path + ": " + e);
            return;
        }
        for (String s : lines) {
            s = s.trim();
            if (s.isEmpty() || s.startsWith("#")) {
                continue;
            }
            print("> " + s);
            try {
                run(new JSONArray(s));
            } catch (Throwable e) {
                // Reflection nests, since run reaches the module through call's invoke; unwrapping
                // shows the module's own exception class and message.
                while (e instanceof InvocationTargetException && e.getCause() != null) {
                    e = e.getCause();
                }
                print("error " + e);
            }
            // Runs after errors too, so each line starts with posted work done.
            idle();
        }
    }

    /** A JSON or Java value as the bridge passes it to a parameter of that type. */
    public static Object convert(Object v, Class<?> type) throws Exception {
        // Only int and Integer parameters narrow, truncating 2.9 to 2; a double parameter gets 2.9
        // as a Double from readable.
        if (v instanceof Number && (type == int.class || type == Integer.class)) {
            return ((Number) v).intValue();
        }
        return readable(v);
    }

    /** Objects/Maps → BridgeMap, arrays/Lists → BridgeArray, numbers → Double, deeply. */
    public static Object readable(Object v) throws Exception {
        if (v instanceof JSONObject || v instanceof Map) {
            List<Object> kv = new ArrayList<>();
            Map<?, ?> m = v instanceof Map ? (Map<?, ?>) v : null;
            // Keys come from the Map's key set or the JSONObject's keys, in that object's
            // iteration order.
            Iterator<?> k = m != null ? m.keySet().iterator() : ((JSONObject) v).keys();
            while (k.hasNext()) {
                Object key = k.next();
                kv.add(String.valueOf(key));
                kv.add(readable(m != null ? m.get(key) : ((JSONObject) v).get((String) key)));
            }
            BridgeMap b = new BridgeMap();
            // JavaOnlyMap.of takes alternating keys and values; merging them into a BridgeMap
            // gives the map the nested-aware toHashMap.
            b.merge(JavaOnlyMap.of(kv.toArray()));
            return b;
        }
        if (v instanceof JSONArray || v instanceof List) {
            List<?> l = v instanceof List ? (List<?>) v : null;
            BridgeArray b = new BridgeArray();
            for (int i = 0; i < (l != null ? l.size() : ((JSONArray) v).length()); i++) {
                Object e = readable(l != null ? l.get(i) : ((JSONArray) v).get(i));
                // Elements are already converted, so numbers arrive as Double; any value the
                // branches below do not match, such as a Character, is pushed as its string.
                if (e == null) {
                    b.pushNull();
                } else if (e instanceof ReadableMap) {
                    b.pushMap((ReadableMap) e);
                } else if (e instanceof ReadableArray) {
                    b.pushArray((ReadableArray) e);
                } else if (e instanceof Boolean) {
                    b.pushBoolean((Boolean) e);
                } else if (e instanceof Double) {
                    b.pushDouble((Double) e);
                } else {
                    b.pushString(String.valueOf(e));
                }
            }
            return b;
        }
        // JSONObject.NULL becomes null and every Number a Double, as JS numbers are; strings and
        // booleans pass unchanged.
        return v == JSONObject.NULL ? null : v instanceof Number ? (Object) ((Number) v).doubleValue() : v;
    }

    /** A map as the bridge passes it: toHashMap converts nested maps and arrays too. */
    public static class BridgeMap extends JavaOnlyMap {
        @Override
        public HashMap<String, Object> toHashMap() {
            // Replaces nested ReadableMap and ReadableArray values with plain maps and lists,
            // recursing through plain; setValue during entry iteration leaves the key set
            // unchanged.
            HashMap<String, Object> m = super.toHashMap();
            for (Map.Entry<String, Object> e : m.entrySet()) {
                e.setValue(plain(e.getValue()));
            }
            return m;
        }
    }

    /** An array as the bridge passes it: toArrayList converts nested maps and arrays too. */
    public static class BridgeArray extends JavaOnlyArray {
        @Override
        public ArrayList<Object> toArrayList() {
            // Applies the same replacement to array elements, index by index.
            ArrayList<Object> l = super.toArrayList();
            for (int i = 0; i < l.size(); i++) {
                l.set(i, plain(l.get(i)));
            }
            return l;
        }
    }

    private static Object plain(Object v) {
        // Scalars and values that are already plain pass through unchanged.
        return v instanceof ReadableMap ? ((ReadableMap) v).toHashMap()
                : v instanceof ReadableArray ? ((ReadableArray) v).toArrayList() : v;
    }

    /** JSON text of a bridge value (WritableMap/Array, Map, List, scalar); map keys sorted. */
    public static String json(Object v) {
        // Wrapping the value in a JSONArray lets a bare scalar or null be written: "x" becomes
        // ["x"], and cutting the brackets leaves "x" with its quotes, while null prints as null.
        String s = new JSONArray().put(JSONObject.wrap(sorted(v))).toString();
        return s.substring(1, s.length() - 1).replace("\\/", "/"); // org.json writes "/" as "\/"
    }

    private static Object sorted(Object v) {
        // plain comes first, so WritableMap and WritableArray values are a Map or a List by the
        // checks below.
        v = plain(v);
        if (v instanceof Map) {
            // TreeMap gives a fixed key order, so output built from HashMap-backed values compares
            // line for line between runs.
            Map<String, Object> t = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                t.put(String.valueOf(e.getKey()), sorted(e.getValue()));
            }
            return t;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object e : (List<?>) v) {
                l.add(sorted(e));
            }
            return l;
        }
        return v;
    }
}
