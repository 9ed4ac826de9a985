/*
 * Shared helpers for the module test classes, built on a Host that JUnit recreates before each
 * test method. Calls go through ok, which fails the test unless the call settled with no code; o
 * and a then parse the settled value as JSON.
 */
package com.synodex.tencentim;

import com.synodex.tencentim.example.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Shared calls of the module tests: a fresh host per test, replies read back as JSON. */
abstract class HostCalls {
    protected Host h;

    @Before
    public void setUp() {
        h = new Host();
    }

    protected Host.Reply ok(String method, Object... args) throws Exception {
        Host.Reply r = h.call(method, args);
        // A reply that is still pending, or that carries any code, fails here. The failure text
        // gives the method name and the reply's message.
        assertTrue(method + " " + r.message, r.settled && r.code == null);
        return r;
    }

    protected static Object js(Object v) throws Exception {
        // Round-trips through Host.json so that assertions work on org.json values.
        return new JSONTokener(Host.json(v)).nextValue();
    }

    protected JSONObject o(String method, Object... args) throws Exception {
        return (JSONObject) js(ok(method, args).value);
    }

    protected JSONArray a(String method, Object... args) throws Exception {
        return (JSONArray) js(ok(method, args).value);
    }

    protected static List<String> keys(JSONArray a, String key) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            // Values come back as their text, so numbers and booleans are compared as strings such
            // as "1" or "true".
            l.add(a.optJSONObject(i).optString(key));
        }
        return l;
    }

    protected static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    protected void login(String... users) throws Exception {
        for (String u : users) {
            // Users log in in turn, so the last name given is the one left logged in.
            ok("login", u, "sig");
        }
    }
}
