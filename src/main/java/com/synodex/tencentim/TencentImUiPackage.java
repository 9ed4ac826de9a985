/*
 * Registers this module's native parts with React Native. It exposes one native module wrapping
 * the IM model, and three view managers: the plain chat list, the message recycler and the mention
 * input. Both methods get the same application context and return new instances on each call.
 */
package com.synodex.tencentim;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.synodex.tencentim.chat.ChatManager;
import com.synodex.tencentim.chat.MentionEditTextManager;
import com.synodex.tencentim.chat.MessageRecyclerManager;
import com.synodex.tencentim.model.TencentIMModel;

import java.util.ArrayList;
import java.util.List;

public class TencentImUiPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new TencentIMModel(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // JS finds each manager by the name its getName returns. The order in this list therefore
        // carries no meaning.
        List<ViewManager> modules = new ArrayList<>();
        modules.add(new ChatManager());
        modules.add(new MessageRecyclerManager());
        modules.add(new MentionEditTextManager());
        return modules;
    }
}
