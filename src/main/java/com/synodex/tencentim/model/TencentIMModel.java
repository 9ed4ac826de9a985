/*
 * Exposes the Tencent IM SDK and its chat and calling kits to JavaScript as a React Native native
 * module: each bridge method turns its ReadableMap or ReadableArray arguments into SDK objects,
 * makes one asynchronous SDK call and settles the promise from the callback, converting SDK
 * results to bridge maps through Convert. initSdk registers SDK listeners that re-emit every
 * callback as a device event named after the listener kind, carrying a type string and usually a
 * data entry. Sending media goes through activities: the pickers return through onActivityResult,
 * which reads receiver, userOrGroup and pendingPromise set just before launch, while camera
 * capture returns through the static CameraActivity.mCallBack. Many message operations take a
 * message ID and first resolve it to an SDK message with findMessages.
 */
package com.synodex.tencentim.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.synodex.tencentim.R;
import com.tencent.imsdk.group.GroupApplication;
import com.tencent.imsdk.relationship.FriendApplication;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberSearchParam;
import com.tencent.imsdk.v2.V2TIMGroupSearchParam;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMMessageSearchParam;
import com.tencent.imsdk.v2.V2TIMMessageSearchResult;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.tencent.liteav.trtccalling.model.TUICalling;
import com.tencent.liteav.trtccalling.model.impl.TUICallingManager;
import com.tencent.qcloud.tuicore.TUIConfig;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuicore.util.FileUtil;
import com.tencent.qcloud.tuicore.util.TUIFileProvider;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.component.AudioPlayer;
import com.tencent.qcloud.tuikit.tuichat.component.camera.CameraActivity;
import com.tencent.qcloud.tuikit.tuichat.component.photoview.PhotoViewActivity;
import com.tencent.qcloud.tuikit.tuichat.component.video.VideoViewActivity;
import com.tencent.qcloud.tuikit.tuichat.model.ChatProvider;
import com.tencent.qcloud.tuikit.tuichat.ui.view.input.MessageHandler;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageInfoUtil;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;
import com.tencent.trtc.TRTCCloud;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance serves all JS calls, so its fields are shared between calls. Most methods follow
 * one shape: convert bridge arguments, call a V2TIMManager sub-manager, resolve with the converted
 * result or reject with the SDK's numeric code as a string plus its description. Methods that send
 * chat messages instead hand the promise to MessageHandler or ChatProvider, which settle it when
 * the send finishes.
 */
public class TencentIMModel extends ReactContextBaseJavaModule {
    /**
     * Copies of the credentials given to the last login call; loginForSecretkey does not update
     * them.
     */
    private String userId;
    private String userSig;
    private TRTCCloud mTRTCCloud;  // SDK 核心类
    /**
     * Target of the pending picker send: the user or group ID, and 0 for a one-to-one chat or 1
     * for a group, the same flag the send helpers here take. createImageMessage and
     * createFileMessage set both before opening a picker, and onActivityResult reads them when the
     * picker returns, so they describe only the latest picker launch.
     */
    private String receiver;
    private int userOrGroup;
    /**
     * Request codes given to startActivityForResult. onActivityResult acts only on
     * IMAGE_PICKER_REQUEST and SEND_FILE_REQUEST; photo and video capture report back through
     * CameraActivity.mCallBack, so their codes only tag the launch. React delivers every activity
     * result to every registered listener, so these values have to stay apart from codes used by
     * other modules on the same activity.
     */
    private static final int IMAGE_PICKER_REQUEST = 467081;
    private static final int TAKE_PHOTO_REQUEST = 467082;
    private static final int RECORD_VIDEO_REQUEST = 467083;
    private static final int SEND_FILE_REQUEST = 467084;
    private static final int VOICE_CALL_REQUEST = 467085;
    /**
     * Error codes passed as the first argument of promise.reject; on the JS side they show up as
     * the code property of the rejection error.
     */
    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
    private static final String E_PICKER_CANCELLED = "E_PICKER_CANCELLED";
    private static final String E_FAILED_TO_SHOW_PICKER = "E_FAILED_TO_SHOW_PICKER";
    private static final String E_NO_FILE_DATA_FOUND = "E_NO_FILE_DATA_FOUND";
    private static final String E_NO_IMAGE_DATA_FOUND = "E_NO_IMAGE_DATA_FOUND";
    private static final String E_FAILED_TO_TAKE_PHOTO = "E_FAILED_TO_TAKE_PHOTO";
    private static final String E_FAILED_TO_RECORD_VIDEO = "E_FAILED_TO_RECORD_VIDEO";
    private static final String E_FAILED_TO_VOICE_CALL = "E_FAILED_TO_VOICE_CALL";
    private static final String E_FAILED_TO_SEND_FILE = "E_FAILED_TO_SEND_FILE";
    private static final String E_FAILED_TO_CREATE_SOUND = "E_FAILED_TO_CREATE_SOUND";
    private static final String E_FAILED_TO_PLAY_SOUND = "E_FAILED_TO_PLAY_SOUND";
    private static final String E_FAILED_TO_DOWNLOAD_SOUND = "E_FAILED_TO_CREATE_SOUND";
    private static final String RECORD_TOO_SHORT = "RECORD_TOO_SHORT";
    private static final String E_MESSAGE_NOT_FOUND = "E_MESSAGE_NOT_FOUND";
    /**
     * The single promise waiting for a picker result. Only one picker send can be in flight: a
     * second createImageMessage or createFileMessage call made before the first picker returns
     * overwrites this slot. onActivityResult clears it after handling either picker request code.
     */
    private Promise pendingPromise;
    /**
     * Kept for emitting JS events, starting activities outside an activity context and finding the
     * app's files directory for downloads.
     */
    ReactApplicationContext mReactContext;

    /**
     * Values of the type argument of createSoundMessage. They are final and initialised with
     * constants, which makes them compile-time constants and lets the switch use them as case
     * labels.
     */
    final int RECORD_START = 1;
    final int RECORD_STOP = 2;

    /**
     * Values of the type argument of playSound, usable as case labels for the same reason as the
     * recording values.
     */
    final int PLAY_START = 1;
    final int PLAY_STOP = 2;
    /**
     * Overwritten by createSoundMessage's completion callback with the last audio message it
     * built; the other send methods use their own locals.
     */
    MessageInfo messageInfo = new MessageInfo();

    /**
     * Finishes the picker flows started by createImageMessage and createFileMessage. Each branch
     * checks both its request code and that a promise is pending, because results for other
     * modules' requests also arrive here.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            // RESULT_CANCELED rejects with E_PICKER_CANCELLED. RESULT_OK reads the chosen document
            // from the intent and sends it.
            if (requestCode == IMAGE_PICKER_REQUEST && pendingPromise != null) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    pendingPromise.reject(E_PICKER_CANCELLED, "Image/video picker was cancelled");
                } else if (resultCode == Activity.RESULT_OK) {
                    // The picker reports the chosen document as the intent's data URI; a null URI
                    // means nothing usable came back and rejects with E_NO_IMAGE_DATA_FOUND.
                    Uri uri = intent.getData();

                    if (uri == null) {
                        pendingPromise.reject(E_NO_IMAGE_DATA_FOUND, "No image/video data found");
                    } else {
                        // The promise is handed to MessageHandler, which settles it with the sent
                        // message or the send error. The provider's type decides image or video;
                        // without one, a URI with "image" in it is an image.
                        String type = activity.getContentResolver().getType(uri);
                        if (type != null ? type.startsWith("image/") : uri.toString().contains("image")) {
                            MessageInfo image = ChatMessageInfoUtil.buildImageMessage(uri, true);
                            MessageHandler messageHandler = new MessageHandler(receiver, userOrGroup, pendingPromise);
                            messageHandler.sendMessage(image);
                        } else {
                            // A video message needs more than the URI: the retriever reads the
                            // file for its duration and a cover frame, and the message is built
                            // from the cover path, the video path, the cover size and the
                            // duration.
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            try {
                                // The content URI is turned into a file path for both the
                                // retriever and the message. Any exception from here to the send,
                                // including a bad path, is caught below and rejects with
                                // E_NO_IMAGE_DATA_FOUND.
                                String path = FileUtil.getPathFromUri(uri);
                                mmr.setDataSource(path);
                                // The duration comes back as a string of milliseconds, for example
                                // "15320", which Long.valueOf below turns into 15320L. If the file
                                // has no duration, the null string makes Long.valueOf throw a
                                // NumberFormatException, which the catch turns into a rejection.
                                String mDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                // Takes the first sync frame at or after time 0 as the cover
                                // image. A null bitmap means no frame could be decoded, and the
                                // send is abandoned with a rejection.
                                Bitmap bitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC);
                                if (bitmap == null) {
                                    TUIChatLog.e("缩略图为空", "buildVideoMessage() bitmap is null");
                                    pendingPromise.reject("缩略图为空", "buildVideoMessage() bitmap is null");
                                } else {
                                    // The cover is saved through FileUtil under the JCamera name
                                    // and the returned path goes into the message; the bitmap's
                                    // own width and height are used as the cover size.
                                    String snapshotPath = FileUtil.saveBitmap("JCamera", bitmap);
                                    int bmpWidth = bitmap.getWidth();
                                    int bmpHeight = bitmap.getHeight();
                                    long duration = Long.valueOf(mDuration);
                                    MessageInfo message = ChatMessageInfoUtil.buildVideoMessage(snapshotPath, path, bmpWidth, bmpHeight, duration);
                                    MessageHandler messageHandler = new MessageHandler(receiver, userOrGroup, pendingPromise);
                                    messageHandler.sendMessage(message);
                                }
                            } catch (Exception e) {
                                // The exception object is passed to reject, so JS receives its
                                // message along with the E_NO_IMAGE_DATA_FOUND code.
                                TUIChatLog.e("Error", "MediaMetadataRetriever exception " + e);
                                pendingPromise.reject(E_NO_IMAGE_DATA_FOUND, e);
                            } finally {
                                try {
                                    // Runs on every path, including both rejections, so the
                                    // retriever's native resources are freed. An IOException from
                                    // release is only logged because the promise has already been
                                    // rejected or handed to MessageHandler by then.
                                    mmr.release();
                                } catch (java.io.IOException e) {
                                    TUIChatLog.e("Error", "MediaMetadataRetriever release " + e);
                                }
                            }
                        }
                    }
                }
                // Cleared after either outcome so a later result with the same request code finds
                // no pending promise and is ignored. When a send started, MessageHandler now holds
                // its own reference and settles the promise.
                pendingPromise = null;
            }
            // Same pattern for the file picker: RESULT_CANCELED rejects, RESULT_OK with a URI
            // builds and sends a file message.
            if (requestCode == SEND_FILE_REQUEST && pendingPromise != null) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    pendingPromise.reject(E_PICKER_CANCELLED, "File picker was cancelled");
                } else if (resultCode == Activity.RESULT_OK) {
                    Uri uri = intent.getData();

                    if (uri == null) {
                        pendingPromise.reject(E_NO_FILE_DATA_FOUND, "No file data found");
                    } else {
                        // MessageHandler settles the promise with the sent message or the error.
                        // The file message is built straight from the returned URI. No path lookup
                        // is done here, unlike the video branch.
                        MessageInfo file = ChatMessageInfoUtil.buildFileMessage(uri);
                        MessageHandler mMessageHandler = new MessageHandler(receiver, userOrGroup, pendingPromise);
                        mMessageHandler.sendMessage(file);
                    }
                }
                // Cleared for the same reason as in the image branch.
                pendingPromise = null;
            }
        }
    };

    /**
     * Registers the activity listener once per module instance, so picker results reach this
     * module for its whole life. TUIChatService is initialised here, when the module is created,
     * before JS can call initSdk or login.
     */
    public TencentIMModel(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        reactContext.addActivityEventListener(mActivityEventListener);
        TUIChatService mychatService = new TUIChatService();
        mychatService.init(reactContext);
    }

    /**
     * Must be called before the listeners below can deliver anything, because every SDK listener
     * this class uses is registered here. TUILogin.init starts the SDK with the given app ID at
     * info log level. Events go out under one name per listener kind, each a map with a string
     * type naming the callback and, when the callback has arguments, a data entry holding them.
     */
    @ReactMethod
    public void initSdk(int sdkAppId) {
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_INFO);
        // Connection state becomes onV2TIMSDKListener events. Only onConnectFailed carries data,
        // as {code, error}; the other three send the type alone.
        TUILogin.init(mReactContext, sdkAppId, config, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                Log.i("TencentIMModel", "onConnecting: 正在连接到腾讯云服务器");
                WritableMap onConnecting = Arguments.createMap();
                onConnecting.putString("type", "onConnecting");
                sendEvent("onV2TIMSDKListener", onConnecting);
            }

            @Override
            public void onConnectSuccess() {
                Log.i("TencentIMModel", "onConnectSuccess: 已经成功连接到腾讯云服务器");
                WritableMap onConnectSuccess = Arguments.createMap();
                onConnectSuccess.putString("type", "onConnectSuccess");
                sendEvent("onV2TIMSDKListener", onConnectSuccess);
            }

            @Override
            public void onConnectFailed(int code, String error) {
                Log.i("TencentIMModel", "onConnectFailed: 连接腾讯云服务器失败");
                WritableMap onConnectFailed = Arguments.createMap();
                WritableMap data = Arguments.createMap();
                data.putInt("code", code);
                data.putString("error", error);
                onConnectFailed.putString("type", "onConnectFailed");
                onConnectFailed.putMap("data", data);
                sendEvent("onV2TIMSDKListener", onConnectFailed);
            }

            @Override
            public void onKickedOffline() {
                Log.i("TencentIMModel", "onKickedOffline: 您已经在其他端登录了当前帐号，是否重新登录？");
                WritableMap onKickedOffline = Arguments.createMap();
                onKickedOffline.putString("type", "onKickedOffline");
                sendEvent("onV2TIMSDKListener", onKickedOffline);
            }
        });

        // Conversation changes become onV2TIMConversationListener events. The sync callbacks send
        // only their type, new and changed conversations send the converted list as data, and the
        // unread total sends {totalUnreadCount}.
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onSyncServerStart() {
                WritableMap onSyncServerStart = Arguments.createMap();
                onSyncServerStart.putString("type", "onSyncServerStart");
                sendEvent("onV2TIMConversationListener", onSyncServerStart);
            }

            @Override
            public void onSyncServerFinish() {
                WritableMap onSyncServerFinish = Arguments.createMap();
                onSyncServerFinish.putString("type", "onSyncServerFinish");
                sendEvent("onV2TIMConversationListener", onSyncServerFinish);
            }

            @Override
            public void onSyncServerFailed() {
                WritableMap onSyncServerFailed = Arguments.createMap();
                onSyncServerFailed.putString("type", "onSyncServerFailed");
                sendEvent("onV2TIMConversationListener", onSyncServerFailed);
            }

            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                WritableMap onNewConversation = Arguments.createMap();
                onNewConversation.putString("type", "onNewConversation");
                onNewConversation.putArray("data", Convert.V2TIMConversationList(conversationList));
                sendEvent("onV2TIMConversationListener", onNewConversation);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                WritableMap onConversationChanged = Arguments.createMap();
                onConversationChanged.putString("type", "onConversationChanged");
                onConversationChanged.putArray("data", Convert.V2TIMConversationList(conversationList));
                sendEvent("onV2TIMConversationListener", onConversationChanged);
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                WritableMap total = Arguments.createMap();
                // WritableMap has no long setter, so the count is stored as a double, which holds
                // every whole number up to 2^53 exactly.
                total.putDouble("totalUnreadCount", totalUnreadCount);
                WritableMap onTotalUnreadMessageCountChanged = Arguments.createMap();
                onTotalUnreadMessageCountChanged.putString("type", "onTotalUnreadMessageCountChanged");
                onTotalUnreadMessageCountChanged.putMap("data", total);
                sendEvent("onV2TIMConversationListener", onTotalUnreadMessageCountChanged);
            }
        });

        // Friendship changes become onV2TIMFriendshipListener events. Callbacks that report
        // removals send a plain array of user ID strings through Convert.StringList, while
        // additions and changes send converted friend or application objects.
        V2TIMManager.getFriendshipManager().addFriendListener(new V2TIMFriendshipListener() {
            @Override
            public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
                WritableMap onFriendApplicationListAdded = Arguments.createMap();
                onFriendApplicationListAdded.putString("type", "onFriendApplicationListAdded");
                onFriendApplicationListAdded.putArray("data", Convert.V2TIMFriendApplicationList(applicationList));
                sendEvent("onV2TIMFriendshipListener", onFriendApplicationListAdded);
            }

            @Override
            public void onFriendApplicationListDeleted(List<String> userIDList) {
                WritableMap onFriendApplicationListDeleted = Arguments.createMap();
                onFriendApplicationListDeleted.putString("type", "onFriendApplicationListDeleted");
                onFriendApplicationListDeleted.putArray("data", Convert.StringList(userIDList));
                sendEvent("onV2TIMFriendshipListener", onFriendApplicationListDeleted);
            }

            @Override
            public void onFriendApplicationListRead() {
                WritableMap onFriendApplicationListRead = Arguments.createMap();
                onFriendApplicationListRead.putString("type", "onFriendApplicationListRead");
                sendEvent("onV2TIMFriendshipListener", onFriendApplicationListRead);
            }

            @Override
            public void onFriendListAdded(List<V2TIMFriendInfo> users) {
                WritableMap onFriendListAdded = Arguments.createMap();
                onFriendListAdded.putString("type", "onFriendListAdded");
                onFriendListAdded.putArray("data", Convert.V2TIMFriendInfoList(users));
                sendEvent("onV2TIMFriendshipListener", onFriendListAdded);
            }

            @Override
            public void onFriendListDeleted(List<String> userIDList) {
                WritableMap onFriendListDeleted = Arguments.createMap();
                onFriendListDeleted.putString("type", "onFriendListDeleted");
                onFriendListDeleted.putArray("data", Convert.StringList(userIDList));
                sendEvent("onV2TIMFriendshipListener", onFriendListDeleted);
            }

            @Override
            public void onBlackListAdd(List<V2TIMFriendInfo> infoList) {
                WritableMap onBlackListAdd = Arguments.createMap();
                onBlackListAdd.putString("type", "onBlackListAdd");
                onBlackListAdd.putArray("data", Convert.V2TIMFriendInfoList(infoList));
                sendEvent("onV2TIMFriendshipListener", onBlackListAdd);
            }

            @Override
            public void onBlackListDeleted(List<String> userIDList) {
                WritableMap onBlackListDeleted = Arguments.createMap();
                onBlackListDeleted.putString("type", "onBlackListDeleted");
                onBlackListDeleted.putArray("data", Convert.StringList(userIDList));
                sendEvent("onV2TIMFriendshipListener", onBlackListDeleted);
            }

            @Override
            public void onFriendInfoChanged(List<V2TIMFriendInfo> infoList) {
                WritableMap onFriendInfoChanged = Arguments.createMap();
                onFriendInfoChanged.putString("type", "onFriendInfoChanged");
                onFriendInfoChanged.putArray("data", Convert.V2TIMFriendInfoList(infoList));
                sendEvent("onV2TIMFriendshipListener", onFriendInfoChanged);
            }
        });

        // Group changes become onV2TIMGroupListener events. Most callbacks send data as a map
        // holding groupID plus the callback's other arguments under their parameter names, with
        // member info converted; onGroupCreated and onQuitFromGroup send the bare group ID string
        // as data instead.
        V2TIMManager.getInstance().addGroupListener(new V2TIMGroupListener() {
            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                WritableMap info = Arguments.createMap();
                WritableMap onMemberEnter = Arguments.createMap();
                info.putString("groupID", groupID);
                info.putArray("memberList", Convert.V2TIMGroupMemberInfoList(memberList));
                onMemberEnter.putString("type", "onMemberEnter");
                onMemberEnter.putMap("data", info);
                sendEvent("onV2TIMGroupListener", onMemberEnter);
            }

            @Override
            public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
                WritableMap info = Arguments.createMap();
                WritableMap onMemberLeave = Arguments.createMap();
                info.putString("groupID", groupID);
                info.putMap("member", Convert.V2TIMGroupMemberInfo(member));
                onMemberLeave.putString("type", "onMemberLeave");
                onMemberLeave.putMap("data", info);
                sendEvent("onV2TIMGroupListener", onMemberLeave);
            }

            @Override
            public void onMemberInvited(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                WritableMap info = Arguments.createMap();
                WritableMap onMemberInvited = Arguments.createMap();
                info.putString("groupID", groupID);
                info.putMap("opUser", Convert.V2TIMGroupMemberInfo(opUser));
                info.putArray("memberList", Convert.V2TIMGroupMemberInfoList(memberList));
                onMemberInvited.putString("type", "onMemberInvited");
                onMemberInvited.putMap("data", info);
                sendEvent("onV2TIMGroupListener", onMemberInvited);
            }

            @Override
            public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                WritableMap info = Arguments.createMap();
                WritableMap onMemberKicked = Arguments.createMap();
                info.putString("groupID", groupID);
                info.putMap("opUser", Convert.V2TIMGroupMemberInfo(opUser));
                info.putArray("memberList", Convert.V2TIMGroupMemberInfoList(memberList));
                onMemberKicked.putString("type", "onMemberKicked");
                onMemberKicked.putMap("data", info);
                sendEvent("onV2TIMGroupListener", onMemberKicked);
            }

            @Override
            public void onMemberInfoChanged(String groupID, List<V2TIMGroupMemberChangeInfo> v2TIMGroupMemberChangeInfoList) {
                WritableMap info = Arguments.createMap();
                WritableMap onMemberInfoChanged = Arguments.createMap();
                info.putString("groupID", groupID);
                info.putArray("v2TIMGroupMemberChangeInfoList", Convert.V2TIMGroupMemberChangeInfoList(v2TIMGroupMemberChangeInfoList));
                onMemberInfoChanged.putString("type", "onMemberInfoChanged");
                onMemberInfoChanged.putMap("data", info);
                sendEvent("onV2TIMGroupListener", onMemberInfoChanged);
            }

            @Override
            public void onGroupCreated(String groupID) {
                WritableMap onGroupCreated = Arguments.createMap();
                onGroupCreated.putString("type", "onGroupCreated");
                onGroupCreated.putString("data", groupID);
                sendEvent("onV2TIMGroupListener", onGroupCreated);
            }

            @Override
            public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
                WritableMap info = Arguments.createMap();
                WritableMap onGroupDismissed = Arguments.createMap();
                info.putString("groupID", groupID);
                info.putMap("opUser", Convert.V2TIMGroupMemberInfo(opUser));
                onGroupDismissed.putString("type", "onGroupDismissed");
                onGroupDismissed.putMap("data", info);
                sendEvent("onV2TIMGroupListener", onGroupDismissed);
            }

            @Override
            public void onGroupRecycled(String groupID, V2TIMGroupMemberInfo opUser) {
                WritableMap info = Arguments.createMap();
                WritableMap onGroupRecycled = Arguments.createMap();
                info.putString("groupID", groupID);
                info.putMap("opUser", Convert.V2TIMGroupMemberInfo(opUser));
                onGroupRecycled.putString("type", "onGroupRecycled");
                onGroupRecycled.putMap("data", info);
                sendEvent("onV2TIMGroupListener", onGroupRecycled);
            }

            @Override
            public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfos) {
                WritableMap info = Arguments.createMap();
                WritableMap onGroupInfoChanged = Arguments.createMap();
                info.putString("groupID", groupID);
                info.putArray("changeInfos", Convert.V2TIMGroupChangeInfoList(changeInfos));
                onGroupInfoChanged.putString("type", "onGroupInfoChanged");
                onGroupInfoChanged.putMap("data", info);
                sendEvent("onV2TIMGroupListener", onGroupInfoChanged);
            }

            @Override
            public void onReceiveJoinApplication(String groupID, V2TIMGroupMemberInfo member, String opReason) {
                WritableMap info = Arguments.createMap();
                WritableMap onReceiveJoinApplication = Arguments.createMap();
                info.putString("groupID", groupID);
                info.putMap("member", Convert.V2TIMGroupMemberInfo(member));
                info.putString("opReason", opReason);
                onReceiveJoinApplication.putString("type", "onReceiveJoinApplication");
                onReceiveJoinApplication.putMap("data", info);
                sendEvent("onV2TIMGroupListener", onReceiveJoinApplication);
            }

            @Override
            public void onApplicationProcessed(String groupID, V2TIMGroupMemberInfo opUser, boolean isAgreeJoin, String opReason) {
                WritableMap info = Arguments.createMap();
                WritableMap onApplicationProcessed = Arguments.createMap();
                info.putString("groupID", groupID);
                info.putMap("opUser", Convert.V2TIMGroupMemberInfo(opUser));
                info.putBoolean("isAgreeJoin", isAgreeJoin);
                info.putString("opReason", opReason);
                onApplicationProcessed.putString("type", "onApplicationProcessed");
                onApplicationProcessed.putMap("data", info);
                sendEvent("onV2TIMGroupListener", onApplicationProcessed);
            }

            @Override
            public void onGrantAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                WritableMap info = Arguments.createMap();
                WritableMap onGrantAdministrator = Arguments.createMap();
                info.putString("groupID", groupID);
                info.putMap("opUser", Convert.V2TIMGroupMemberInfo(opUser));
                info.putArray("memberList", Convert.V2TIMGroupMemberInfoList(memberList));
                onGrantAdministrator.putString("type", "onGrantAdministrator");
                onGrantAdministrator.putMap("data", info);
                sendEvent("onV2TIMGroupListener", onGrantAdministrator);
            }

            @Override
            public void onRevokeAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                WritableMap info = Arguments.createMap();
                WritableMap onRevokeAdministrator = Arguments.createMap();
                info.putString("groupID", groupID);
                info.putMap("opUser", Convert.V2TIMGroupMemberInfo(opUser));
                info.putArray("memberList", Convert.V2TIMGroupMemberInfoList(memberList));
                onRevokeAdministrator.putString("type", "onRevokeAdministrator");
                onRevokeAdministrator.putMap("data", info);
                sendEvent("onV2TIMGroupListener", onRevokeAdministrator);
            }

            @Override
            public void onQuitFromGroup(String groupID) {
                WritableMap onQuitFromGroup = Arguments.createMap();
                onQuitFromGroup.putString("type", "onQuitFromGroup");
                onQuitFromGroup.putString("data", groupID);
                sendEvent("onV2TIMGroupListener", onQuitFromGroup);
            }

            @Override
            public void onReceiveRESTCustomData(String groupID, byte[] customData) {
                WritableMap info = Arguments.createMap();
                WritableMap onReceiveRESTCustomData = Arguments.createMap();
                info.putString("groupID", groupID);
                // The custom bytes are not converted: JS always receives customData as null, and
                // only the group ID is usable.
                info.putNull("customData");
                onReceiveRESTCustomData.putString("type", "onReceiveRESTCustomData");
                onReceiveRESTCustomData.putMap("data", info);
                sendEvent("onV2TIMGroupListener", onReceiveRESTCustomData);
            }

            @Override
            public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
                WritableMap map = Arguments.createMap();
                WritableMap info = Arguments.createMap();
                WritableMap onGroupAttributeChanged = Arguments.createMap();

                // Attributes are copied one key at a time into a fresh map, so JS gets a plain
                // object of string values; an empty attribute map yields {}.
                for (String key : groupAttributeMap.keySet()) {
                    map.putString(key, groupAttributeMap.get(key));
                }
                info.putString("groupID", groupID);
                info.putMap("groupAttributeMap", map);
                onGroupAttributeChanged.putString("type", "onGroupAttributeChanged");
                onGroupAttributeChanged.putMap("data", info);
                sendEvent("onV2TIMGroupListener", onGroupAttributeChanged);
            }
        });

        // Registers the field instance rather than a new listener, so removeAdvancedMsgListener
        // can later remove exactly the one registered here.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(v2TIMAdvancedMsgListener);
    }

    /**
     * Emits through React's device event emitter; JS subscribes by the same eventName. This
     * overload takes an array payload.
     */
    private void sendEvent(String eventName, WritableArray params) {
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    /**
     * Overload used by every listener in this class. Once emitted, the native map is consumed by
     * the bridge, so each callback builds fresh maps instead of reusing one.
     */
    private void sendEvent(String eventName, WritableMap params) {
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    /**
     * Logs out through TUILogin. A failure rejects with the SDK description as the message only;
     * the numeric code is dropped.
     */
    @ReactMethod
    public void logout(Promise promise) {
        TUILogin.logout(new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                promise.reject(s);
            }

            @Override
            public void onSuccess() {
                promise.resolve(null);
            }
        });
    }

    /**
     * Stores the credentials, then logs in through TUILogin. Success resolves a fixed map of
     * module, code 0 and desc rather than anything from the SDK; failure rejects with the SDK
     * description only.
     */
    @ReactMethod
    public void login(String userId, String userSig, Promise promise) {
        this.userId = userId;
        this.userSig = userSig;
        TUILogin.login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                promise.reject(s);
            }

            @Override
            public void onSuccess() {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("module", "success");
                writableMap.putInt("code",0);
                writableMap.putString("desc","登录成功");
                promise.resolve(writableMap);
            }

        });
    }

    /**
     * Pages the conversation list: JS passes the nextSeq from one result into the next call and
     * stops when isFinished is true. count bounds how many conversations a page holds.
     */
    @ReactMethod
    public void getConversationList(int nextSeq, int count, Promise promise) {
        V2TIMManager.getConversationManager().getConversationList(nextSeq, count, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }

            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                List<V2TIMConversation> orginList = v2TIMConversationResult.getConversationList();
                WritableMap writableMap = Arguments.createMap();
                writableMap.putBoolean("isFinished", v2TIMConversationResult.isFinished());
                // The sequence is a long on the SDK side; WritableMap has no long setter, so it
                // travels as a double.
                writableMap.putDouble("nextSeq", v2TIMConversationResult.getNextSeq());
                writableMap.putArray("conversationList", Convert.V2TIMConversationList(orginList));
                promise.resolve(writableMap);
            }
        });
    }

    /**
     * Resolves the converted friend array directly, not wrapped in a map.
     */
    @ReactMethod
    public void getFriendList(Promise promise) {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfo> friendList) {
                promise.resolve(Convert.V2TIMFriendInfoList(friendList));
            }
        });
    }

    /**
     * Same shape as getFriendList, for the block list.
     */
    @ReactMethod
    public void getBlackList(Promise promise) {
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfo> friendList) {
                promise.resolve(Convert.V2TIMFriendInfoList(friendList));
            }
        });
    }

    /**
     * Resolves the whole application result converted by Convert, not just its list.
     */
    @ReactMethod
    public void getFriendApplicationList(Promise promise) {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onError(int i, String s) {
                promise.reject(String.valueOf(i), s);
            }

            @Override
            public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                promise.resolve(Convert.V2TIMFriendApplicationResult(v2TIMFriendApplicationResult));
            }
        });
    }

    /**
     * Builds the application object from nothing but a user ID by writing private SDK fields: the
     * inner FriendApplication gets userID, then it is stored in V2TIMFriendApplication's
     * friendApplication field. If the linked SDK lacks either field, NoSuchFieldException rejects
     * the promise before any request goes out. type is passed to the SDK unchanged as the accept
     * type.
     */
    @ReactMethod
    public void acceptFriendApplication(String userID, int type, Promise promise) {
        try {
            FriendApplication friendApplication = new FriendApplication();
            Field userIDField = FriendApplication.class.getDeclaredField("userID");
            userIDField.setAccessible(true);
            userIDField.set(friendApplication, userID);
            // Access is switched back off right after each write, so the Field objects are left as
            // they were found.
            userIDField.setAccessible(false);
            V2TIMFriendApplication v2TIMFriendApplication = new V2TIMFriendApplication();
            Field friendApplicationField = V2TIMFriendApplication.class.getDeclaredField("friendApplication");
            friendApplicationField.setAccessible(true);
            friendApplicationField.set(v2TIMFriendApplication, friendApplication);
            friendApplicationField.setAccessible(false);
            V2TIMManager.getFriendshipManager().acceptFriendApplication(v2TIMFriendApplication, type, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                @Override
                public void onError(int code, String desc) {
                    promise.reject(String.valueOf(code), desc);
                }

                @Override
                public void onSuccess(V2TIMFriendOperationResult result) {
                    promise.resolve(Convert.V2TIMFriendOperationResult(result));
                }
            });
        } catch (IllegalAccessException | NoSuchFieldException exception) {
            promise.reject(exception);
        }
    }

    /**
     * Same reflective construction as acceptFriendApplication, but without an accept type;
     * reflection failures likewise reject before any request.
     */
    @ReactMethod
    public void refuseFriendApplication(String userID, Promise promise) {
        try {
            FriendApplication friendApplication = new FriendApplication();
            Field userIDField = FriendApplication.class.getDeclaredField("userID");
            userIDField.setAccessible(true);
            userIDField.set(friendApplication, userID);
            userIDField.setAccessible(false);
            V2TIMFriendApplication v2TIMFriendApplication = new V2TIMFriendApplication();
            Field friendApplicationField = V2TIMFriendApplication.class.getDeclaredField("friendApplication");
            friendApplicationField.setAccessible(true);
            friendApplicationField.set(v2TIMFriendApplication, friendApplication);
            friendApplicationField.setAccessible(false);
            V2TIMManager.getFriendshipManager().refuseFriendApplication(v2TIMFriendApplication, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                @Override
                public void onError(int code, String desc) {
                    promise.reject(String.valueOf(code), desc);
                }

                @Override
                public void onSuccess(V2TIMFriendOperationResult result) {
                    promise.resolve(Convert.V2TIMFriendOperationResult(result));
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            promise.reject(e);
        }
    }

    /**
     * The arguments map onto the request as the code shows: remark becomes the add wording and
     * friendGroup becomes the friend remark. The add source is fixed to "android".
     */
    @ReactMethod
    public void addFriend(String userID, String remark, String friendGroup, Promise promise) {
        V2TIMFriendAddApplication v2TIMFriendApplication = new V2TIMFriendAddApplication(userID);
        v2TIMFriendApplication.setAddWording(remark);
        v2TIMFriendApplication.setFriendRemark(friendGroup);
        v2TIMFriendApplication.setAddSource("android");
        V2TIMManager.getFriendshipManager().addFriend(v2TIMFriendApplication, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }

            @Override
            public void onSuccess(V2TIMFriendOperationResult result) {
                promise.resolve(Convert.V2TIMFriendOperationResult(result));
            }
        });
    }

    /**
     * The raw cast relies on JS sending string IDs. toArrayList keeps JS strings as String but
     * turns numbers into Double, so a numeric element would not be a String when the SDK reads the
     * list. The same cast is used for every ID array in this class.
     */
    @ReactMethod
    public void deleteFromFriendList(ReadableArray array, int type, Promise promise) {
        List<String> list = (List) array.toArrayList();
        V2TIMManager.getFriendshipManager().deleteFromFriendList(list, type, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> result) {
                promise.resolve(Convert.V2TIMFriendOperationResultList(result));
            }
        });
    }

    /**
     * Resolves the converted array of joined groups.
     */
    @ReactMethod
    public void getJoinedGroupList(Promise promise) {
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                promise.resolve(Convert.V2TIMGroupInfoList(v2TIMGroupInfos));
            }
        });
    }

    /**
     * Looks up user profiles by ID and resolves the converted profile array.
     */
    @ReactMethod
    public void getUsersInfo(ReadableArray array, Promise promise) {
        List<String> list = (List) array.toArrayList();
        V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onError(int code, String desc) {

                promise.reject(String.valueOf(code), desc);
            }

            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                promise.resolve(Convert.V2TIMUserFullInfoList(v2TIMUserFullInfos));
            }
        });
    }

    /**
     * Resolves with the list of per-ID operation results converted by Convert, one entry per
     * result the SDK returns.
     */
    @ReactMethod
    public void addToBlackList(ReadableArray array, Promise promise) {
        List<String> list = (List) array.toArrayList();
        V2TIMManager.getFriendshipManager().addToBlackList(list, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                promise.resolve(Convert.V2TIMFriendOperationResultList(v2TIMFriendOperationResults));
            }
        });
    }

    /**
     * Mirror of addToBlackList, removing the given IDs from the block list.
     */
    @ReactMethod
    public void deleteFromBlackList(ReadableArray array, Promise promise) {
        List<String> list = (List) array.toArrayList();
        V2TIMManager.getFriendshipManager().deleteFromBlackList(list, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                promise.resolve(Convert.V2TIMFriendOperationResultList(v2TIMFriendOperationResults));
            }
        });

    }

    /**
     * Marks all pending friend applications read; resolves null on success.
     */
    @ReactMethod
    public void setFriendApplicationRead(Promise promise) {
        V2TIMManager.getFriendshipManager().setFriendApplicationRead(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }

            @Override
            public void onSuccess() {
                promise.resolve(null);
            }
        });
    }

    /**
     * Only userID and the remark are filled in on a fresh info object before it is sent.
     */
    @ReactMethod
    public void setFriendInfo(String userID, String remark, Promise promise) {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.setUserID(userID);
        info.setFriendRemark(remark);
        V2TIMManager.getFriendshipManager().setFriendInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });
    }

    /**
     * Resolves the converted list of friend info results for the given IDs.
     */
    @ReactMethod
    public void getFriendsInfo(ReadableArray array, Promise promise) {
        List<String> list = (List) array.toArrayList();
        V2TIMManager.getFriendshipManager().getFriendsInfo(list, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                promise.resolve(Convert.V2TIMFriendInfoResultList(v2TIMFriendInfoResults));
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });
    }

    /**
     * Deletes one conversation by the given ID and resolves null.
     */
    @ReactMethod
    public void deleteConversation(String id, Promise promise) {
        V2TIMManager.getConversationManager().deleteConversation(id, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });
    }

    /**
     * Resolves a plain number: the long count is narrowed to int before crossing the bridge,
     * unlike the unread-count event, which sends it as a double.
     */
    @ReactMethod
    public void getTotalUnreadMessageCount(Promise promise) {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                promise.resolve(aLong.intValue());
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });
    }

    /**
     * groupName, groupType and addOpt are read without hasKey checks, so each must be present in
     * createInfo; faceUrl is applied only when its key exists.
     */
    @ReactMethod
    public void createGroup(ReadableMap createInfo, ReadableArray memberList, Promise promise) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupName(createInfo.getString("groupName"));
        info.setGroupType(createInfo.getString("groupType"));
        info.setGroupAddOpt(createInfo.getInt("addOpt"));
        if (createInfo.hasKey("faceUrl")) info.setFaceUrl(createInfo.getString("faceUrl"));
        List<Object> list = memberList.toArrayList();
        List<V2TIMCreateGroupMemberInfo> members = new ArrayList<>();
        // Each member entry arrives from toArrayList as a HashMap, and JS numbers arrive as
        // Double, hence the Double cast for role: a role of 2 from JS becomes 2.0 and then 2. Each
        // entry must carry userID and role.
        for (Object map : list) {
            V2TIMCreateGroupMemberInfo member = new V2TIMCreateGroupMemberInfo();
            HashMap<String, Object> info1 = (HashMap<String, Object>) map;
            member.setUserID((String) info1.get("userID"));
            member.setRole(((Double) info1.get("role")).intValue());
            members.add(member);
        }
        V2TIMManager.getGroupManager().createGroup(info, members, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                WritableMap res = Arguments.createMap();
                res.putString("groupID", s);
                promise.resolve(res);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });
    }

    /**
     * Passes groupID and the second argument straight to the SDK's joinGroup and resolves null.
     */
    @ReactMethod
    public void joinGroup(String groupID, String machine, Promise promise) {
        V2TIMManager.getInstance().joinGroup(groupID, machine, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });
    }

    /**
     * Leaves the group and resolves null.
     */
    @ReactMethod
    public void quitGroup(String groupID, Promise promise) {
        V2TIMManager.getInstance().quitGroup(groupID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });
    }

    /**
     * Dismisses the group and resolves null.
     */
    @ReactMethod
    public void dismissGroup(String groupID, Promise promise) {
        V2TIMManager.getInstance().dismissGroup(groupID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Resolves the converted list of group info results for the given IDs.
     */
    @ReactMethod
    public void getGroupsInfo(ReadableArray array, Promise promise) {
        List<String> list = (List) array.toArrayList();
        V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                promise.resolve(Convert.V2TIMGroupInfoResultList(v2TIMGroupInfoResults));
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });


    }

    /**
     * A null or empty keyword array leaves the search param's keyword list unset. The two flags
     * are copied only when their keys exist; otherwise the param keeps its own defaults.
     */
    @ReactMethod
    public void searchGroups(ReadableMap param, Promise promise) {
        V2TIMGroupSearchParam paramData = new V2TIMGroupSearchParam();
        ReadableArray keywordList = param.getArray("keywordList");
        if (keywordList != null) {
            if (keywordList.size() != 0) {
                paramData.setKeywordList((List) keywordList.toArrayList());
            }
        }
        if (param.hasKey("isSearchGroupID")) {
            paramData.setSearchGroupID(param.getBoolean("isSearchGroupID"));
        }
        if (param.hasKey("isSearchGroupName")) {
            paramData.setSearchGroupName(param.getBoolean("isSearchGroupName"));
        }
        V2TIMManager.getGroupManager().searchGroups(paramData, new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                promise.resolve(Convert.V2TIMGroupInfoList(v2TIMGroupInfos));
            }

            @Override
            public void onError(int i, String s) {
                promise.reject(String.valueOf(i), s);
            }
        });

    }

    /**
     * Copies only the listed keys onto a fresh info object; keys outside the switch are ignored
     * and absent keys stay unset. groupID names the group being changed.
     */
    @ReactMethod
    public void setGroupInfo(ReadableMap info, Promise promise) {
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        ReadableMapKeySetIterator iterator = info.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (key) {
                case "groupID":
                    groupInfo.setGroupID(info.getString(key));
                    break;
                case "groupName":
                    groupInfo.setGroupName(info.getString(key));
                    break;
                case "notification":
                    groupInfo.setNotification(info.getString(key));
                    break;
                case "introduction":
                    groupInfo.setIntroduction(info.getString(key));
                    break;
                case "faceUrl":
                    groupInfo.setFaceUrl(info.getString(key));
                    break;
                case "groupAddOpt":
                    groupInfo.setGroupAddOpt(info.getInt(key));
                    break;
                case "allMuted":
                    groupInfo.setAllMuted(info.getBoolean(key));
                    break;
            }
        }
        V2TIMManager.getGroupManager().setGroupInfo(groupInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Convert.convertObjMapToStrMap turns the JS object into string key and value pairs before
     * they are handed to the SDK.
     */
    @ReactMethod
    public void initGroupAttributes(String groupID, ReadableMap groupAttributes, Promise promise) {
        HashMap<String, String> attributeMap = Convert.convertObjMapToStrMap(groupAttributes);
        V2TIMManager.getGroupManager().initGroupAttributes(groupID, attributeMap, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Same conversion as initGroupAttributes, passed to setGroupAttributes instead.
     */
    @ReactMethod
    public void setGroupAttributes(String groupID, ReadableMap groupAttributes, Promise promise) {
        HashMap<String, String> attributeMap = Convert.convertObjMapToStrMap(groupAttributes);
        V2TIMManager.getGroupManager().setGroupAttributes(groupID, attributeMap, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });
    }

    /**
     * The array holds the attribute keys to remove, passed after the usual raw cast.
     */
    @ReactMethod
    public void deleteGroupAttributes(String groupID, ReadableArray groupAttributes, Promise promise) {
        List<String> keys = (List) groupAttributes.toArrayList();
        V2TIMManager.getGroupManager().deleteGroupAttributes(groupID, keys, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });
    }

    /**
     * The SDK's result map is copied key by key into a WritableMap, so JS receives a plain object
     * of string values; no keys in the result gives {}.
     */
    @ReactMethod
    public void getGroupAttributes(String groupID, ReadableArray key, Promise promise) {
        List<String> keys = (List) key.toArrayList();
        V2TIMManager.getGroupManager().getGroupAttributes(groupID, keys, new V2TIMValueCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                Set<String> keys = data.keySet();
                WritableMap writableMap = Arguments.createMap();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    writableMap.putString(key, data.get(key));
                }
                promise.resolve(writableMap);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Resolves {count} with the online member count.
     */
    @ReactMethod
    public void getGroupOnlineMemberCount(String groupID, Promise promise) {
        V2TIMManager.getGroupManager().getGroupOnlineMemberCount(groupID, new V2TIMValueCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("count", integer);
                promise.resolve(writableMap);
            }

            @Override
            public void onError(int code, String desc) {

                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * filter and nextSeq are passed through unchanged; the whole result, converted by Convert, is
     * resolved.
     */
    @ReactMethod
    public void getGroupMemberList(String groupID, int filter, int nextSeq, Promise promise) {
        V2TIMManager.getGroupManager().getGroupMemberList(groupID, filter, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult result) {
                promise.resolve(Convert.V2TIMGroupMemberInfoResult(result));
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Resolves full member info for the listed user IDs in the group.
     */
    @ReactMethod
    public void getGroupMembersInfo(String groupID, ReadableArray members, Promise promise) {
        List<String> list = (List) members.toArrayList();
        V2TIMManager.getGroupManager().getGroupMembersInfo(groupID, list, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                promise.resolve(Convert.V2TIMGroupMemberFullInfoList(v2TIMGroupMemberFullInfos));
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * The search param is built only from keys present in the map, so missing flags keep the
     * param's defaults. Results come grouped by group ID and are resolved as an object mapping
     * each group ID to its converted member array, for example {"g1": [...], "g2": [...]}.
     */
    @ReactMethod
    public void searchGroupMembers(ReadableMap param, Promise promise) {
        ReadableMapKeySetIterator iterator = param.keySetIterator();
        V2TIMGroupMemberSearchParam v2TIMGroupMemberSearchParam = new V2TIMGroupMemberSearchParam();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (key) {
                case "groupIDList":
                    List<String> groupIDList = (List) param.getArray(key).toArrayList();
                    v2TIMGroupMemberSearchParam.setGroupIDList(groupIDList);
                    break;
                case "keywordList":
                    List<String> keywordList = (List) param.getArray(key).toArrayList();
                    v2TIMGroupMemberSearchParam.setKeywordList(keywordList);
                    break;
                case "isSearchMemberUserID":
                    v2TIMGroupMemberSearchParam.setSearchMemberUserID(param.getBoolean(key));
                    break;
                case "isSearchMemberNickName":
                    v2TIMGroupMemberSearchParam.setSearchMemberNickName(param.getBoolean(key));
                    break;
                case "isSearchMemberRemark":
                    v2TIMGroupMemberSearchParam.setSearchMemberRemark(param.getBoolean(key));
                    break;
                case "isSearchMemberNameCard":
                    v2TIMGroupMemberSearchParam.setSearchMemberNameCard(param.getBoolean(key));
                    break;
            }
        }
        V2TIMManager.getGroupManager().searchGroupMembers(v2TIMGroupMemberSearchParam, new V2TIMValueCallback<HashMap<String, List<V2TIMGroupMemberFullInfo>>>() {
            @Override
            public void onSuccess(HashMap<String, List<V2TIMGroupMemberFullInfo>> memberList) {
                Set<String> keys = memberList.keySet();
                Iterator<String> iterator1 = keys.iterator();
                WritableMap writableMap = Arguments.createMap();
                while (iterator1.hasNext()) {
                    String key = iterator1.next();
                    writableMap.putArray(key, Convert.V2TIMGroupMemberFullInfoList(memberList.get(key)));
                }
                promise.resolve(writableMap);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * userID is read unconditionally and must be present; nameCard is the only other field copied,
     * and only when its key exists.
     */
    @ReactMethod
    public void setGroupMemberInfo(String groupID, ReadableMap memberItem, Promise promise) {
        V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = new V2TIMGroupMemberFullInfo();
        v2TIMGroupMemberFullInfo.setUserID(memberItem.getString("userID"));
        if (memberItem.hasKey("nameCard"))
            v2TIMGroupMemberFullInfo.setNameCard(memberItem.getString("nameCard"));
        V2TIMManager.getGroupManager().setGroupMemberInfo(groupID, v2TIMGroupMemberFullInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Passes group, user and seconds straight to the SDK and resolves null.
     */
    @ReactMethod
    public void muteGroupMember(String groupID, String userID, int seconds, Promise promise) {
        V2TIMManager.getGroupManager().muteGroupMember(groupID, userID, seconds, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Removes the listed members with the given reason and resolves the converted per-member
     * results.
     */
    @ReactMethod
    public void kickGroupMember(String groupID, ReadableArray members, String reason, Promise promise) {
        List<String> list = (List) members.toArrayList();
        V2TIMManager.getGroupManager().kickGroupMember(groupID, list, reason, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                promise.resolve(Convert.V2TIMGroupMemberOperationResultList(v2TIMGroupMemberOperationResults));
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Sets one member's role to the given value and resolves null.
     */
    @ReactMethod
    public void setGroupMemberRole(String groupID, String userID, int role, Promise promise) {
        V2TIMManager.getGroupManager().setGroupMemberRole(groupID, userID, role, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Hands group ownership to userID and resolves null.
     */
    @ReactMethod
    public void transferGroupOwner(String groupID, String userID, Promise promise) {
        V2TIMManager.getGroupManager().transferGroupOwner(groupID, userID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Invites the listed users and resolves the converted per-user results.
     */
    @ReactMethod
    public void inviteUserToGroup(String groupID, ReadableArray user, Promise promise) {
        List<String> list = (List) user.toArrayList();
        V2TIMManager.getGroupManager().inviteUserToGroup(groupID, list, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                promise.resolve(Convert.V2TIMGroupMemberOperationResultList(v2TIMGroupMemberOperationResults));
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Resolves the whole converted group application result.
     */
    @ReactMethod
    public void getGroupApplicationList(Promise promise) {
        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {
                promise.resolve(Convert.V2TIMGroupApplicationResult(v2TIMGroupApplicationResult));
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Rebuilds an SDK group application from a JS object by reflection. The JS keys groupID,
     * fromUser, toUser and handledMsg are written into GroupApplication's groupID, fromUserID,
     * toUserID and responseMessage fields; other keys are ignored. The filled object is then
     * stored in V2TIMGroupApplication's groupApplication field and accepted with reason.
     */
    @ReactMethod
    public void acceptGroupApplication(ReadableMap groupApplication, String reason, Promise promise) {

        ReadableMapKeySetIterator iterator = groupApplication.keySetIterator();
        // toHashMap yields plain Java values, so string fields can be cast directly; a non-string
        // value throws ClassCastException inside the per-key try.
        HashMap<String, Object> map = groupApplication.toHashMap();
        V2TIMGroupApplication v2TIMGroupApplication = new V2TIMGroupApplication();
        GroupApplication iMGroupApplication = new GroupApplication();
        Class<? extends GroupApplication> aClass = iMGroupApplication.getClass();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            // A failure on one key is printed and the loop moves on, so the request still goes out
            // with that field left unset.
            try {
                switch (key) {
                    case "groupID":
                        String groupID = (String) map.get(key);
                        Field groupIDField = aClass.getDeclaredField("groupID");
                        groupIDField.setAccessible(true);
                        groupIDField.set(iMGroupApplication, groupID);
                        break;
                    case "fromUser":
                        String frompUserID = (String) map.get(key);
                        Field frompUserFiled = aClass.getDeclaredField("fromUserID");
                        frompUserFiled.setAccessible(true);
                        frompUserFiled.set(iMGroupApplication, frompUserID);
                        break;
                    case "toUser":
                        String toUserID = (String) map.get(key);
                        Field toUserFiled = aClass.getDeclaredField("toUserID");
                        toUserFiled.setAccessible(true);
                        toUserFiled.set(iMGroupApplication, toUserID);
                        break;
                    case "handledMsg":
                        String handledMsg = (String) map.get(key);
                        Field handledMsgFiled = aClass.getDeclaredField("responseMessage");
                        handledMsgFiled.setAccessible(true);
                        handledMsgFiled.set(iMGroupApplication, handledMsg);
                        break;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }

        try {
            Class<? extends V2TIMGroupApplication> aClass1 = v2TIMGroupApplication.getClass();
            // Places the filled inner application into the wrapper's private field; any exception
            // from here on, including from the send call, is printed.
            Field iMGroupApplicationFiled = aClass1.getDeclaredField("groupApplication");
            iMGroupApplicationFiled.setAccessible(true);
            iMGroupApplicationFiled.set(v2TIMGroupApplication, iMGroupApplication);

            V2TIMManager.getGroupManager().acceptGroupApplication(v2TIMGroupApplication, reason, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    promise.resolve(null);
                }

                @Override
                public void onError(int code, String desc) {
                    promise.reject(String.valueOf(code), desc);
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Same reflective rebuild as acceptGroupApplication, ending in refuseGroupApplication with the
     * given reason.
     */
    @ReactMethod
    public void refuseGroupApplication(ReadableMap groupApplication, String reason, Promise promise) {
        ReadableMapKeySetIterator iterator = groupApplication.keySetIterator();
        HashMap<String, Object> map = groupApplication.toHashMap();
        V2TIMGroupApplication v2TIMGroupApplication = new V2TIMGroupApplication();
        GroupApplication iMGroupApplication = new GroupApplication();
        Class<? extends GroupApplication> aClass = iMGroupApplication.getClass();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            try {
                switch (key) {
                    case "groupID":
                        String groupID = (String) map.get(key);
                        Field groupIDField = aClass.getDeclaredField("groupID");
                        groupIDField.setAccessible(true);
                        groupIDField.set(iMGroupApplication, groupID);
                        break;
                    case "fromUser":
                        String frompUserID = (String) map.get(key);
                        Field frompUserFiled = aClass.getDeclaredField("fromUserID");
                        frompUserFiled.setAccessible(true);
                        frompUserFiled.set(iMGroupApplication, frompUserID);
                        break;
                    case "toUser":
                        String toUserID = (String) map.get(key);
                        Field toUserFiled = aClass.getDeclaredField("toUserID");
                        toUserFiled.setAccessible(true);
                        toUserFiled.set(iMGroupApplication, toUserID);
                        break;
                    case "handledMsg":
                        String handledMsg = (String) map.get(key);
                        Field handledMsgFiled = aClass.getDeclaredField("responseMessage");
                        handledMsgFiled.setAccessible(true);
                        handledMsgFiled.set(iMGroupApplication, handledMsg);
                        break;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }

        try {
            Class<? extends V2TIMGroupApplication> aClass1 = v2TIMGroupApplication.getClass();
            Field iMGroupApplicationFiled = aClass1.getDeclaredField("groupApplication");
            iMGroupApplicationFiled.setAccessible(true);
            iMGroupApplicationFiled.set(v2TIMGroupApplication, iMGroupApplication);

            V2TIMManager.getGroupManager().refuseGroupApplication(v2TIMGroupApplication, reason, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    promise.resolve(null);
                }

                @Override
                public void onError(int code, String desc) {
                    promise.reject(String.valueOf(code), desc);
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Marks all pending group applications read; resolves null on success.
     */
    @ReactMethod
    public void setGroupApplicationRead(Promise promise) {
        V2TIMManager.getGroupManager().setGroupApplicationRead(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Sets the pinned state of one conversation and resolves null.
     */
    @ReactMethod
    public void pinConversation(String conversationID, boolean isPinned, Promise promise) {
        V2TIMManager.getConversationManager().pinConversation(conversationID, isPinned, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Reads the logged-in user synchronously, with no SDK callback. A null or empty ID counts as
     * failure and rejects with the code "err".
     */
    @ReactMethod
    public void getLoginUser(Promise promise) {
        String loginUser = V2TIMManager.getInstance().getLoginUser();
        if (null != loginUser && loginUser.length() > 0) {
            promise.resolve(loginUser);
        } else {
            promise.reject("err", "获取失败");
        }
    }

    /**
     * Sets how messages from one group are received, passing opt through, and resolves null.
     */
    @ReactMethod
    public void setGroupReceiveMessageOpt(String groupID, int opt, Promise promise) {
        V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(groupID, opt, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Resolves the converted receive options for each listed user ID.
     */
    @ReactMethod
    public void getC2CReceiveMessageOpt(ReadableArray array, Promise promise) {
        List<String> list = (List) array.toArrayList();
        V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(list, new V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>>() {
            @Override
            public void onSuccess(List<V2TIMReceiveMessageOptInfo> v2TIMReceiveMessageOptInfos) {
                promise.resolve(Convert.V2TIMReceiveMessageOptInfoList(v2TIMReceiveMessageOptInfos));

            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Builds the user signature on the device from the app ID and secret key through
     * Convert.genUserSig, then logs in with V2TIMManager directly rather than TUILogin. The userId
     * and userSig fields are not updated by this path.
     */
    @ReactMethod
    public void loginForSecretkey(String userID, int sdkAppID, String secretKey, Promise promise) {
        String userSig = Convert.genUserSig(userID, sdkAppID, secretKey);
        V2TIMManager.getInstance().login(userID, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Removes the same listener instance that initSdk registered. An exception from the SDK
     * rejects with code "500" and its message.
     */
    @ReactMethod
    public void removeAdvancedMsgListener(Promise promise) {
        try {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(v2TIMAdvancedMsgListener);
            promise.resolve(null);
        } catch (Exception exception) {
            promise.reject("500", exception.getMessage());
        }
    }


    /**
     * Created with the module and registered in initSdk. For a new video, image, sound or file
     * message it starts a download into the app's files directory when the file is not there yet,
     * then forwards every new message to JS as onRecvNewMessage with the converted message as
     * data.
     */
    V2TIMAdvancedMsgListener v2TIMAdvancedMsgListener = new V2TIMAdvancedMsgListener() {
        // 监听收到新消息
        @Override
        public void onRecvNewMessage(V2TIMMessage message) {
            // Download targets are built as filesDir + "/" + kind + "/myUserID" + UUID. With a
            // files directory of /data/user/0/pkg/files and a video UUID of abc, the path is
            // /data/user/0/pkg/files/video/myUserIDabc.
            String filePath = mReactContext.getFilesDir().getPath();
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("type", "onRecvNewMessage");
            int elemType = message.getElemType();
            if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
                V2TIMVideoElem videoElem = message.getVideoElem();
                String snapshotUUID = videoElem.getSnapshotUUID(); //视频封面的 UUID
                int snapshotSize = videoElem.getSnapshotSize(); //视频封面大小
                int snapshotWidth = videoElem.getSnapshotWidth(); //视频封面宽度
                int snapshotHeight = videoElem.getSnapshotHeight(); //视频封面高度
                String videoUUID = videoElem.getVideoUUID(); //视频的 UUID
                int videoSize = videoElem.getVideoSize(); //视频大小
                int duration = videoElem.getDuration(); //视频时长
                String path = filePath + "/video/myUserID" + videoUUID;
                // Only video messages put their local path into the event, under the path key; the
                // other media kinds download without telling JS where.
                writableMap.putString("path", path);
                File file = new File(path);
                // The existence check skips a second download of the same UUID. The event is sent
                // right after the download starts, so JS can receive the path before the file is
                // fully written.
                if (!file.exists()) {
                    videoElem.downloadVideo(path, new V2TIMDownloadCallback() {
                        @Override
                        public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {
                            System.out.println("download");
                        }

                        @Override
                        public void onError(int i, String s) {
                            System.out.println("failed");
                        }

                        @Override
                        public void onSuccess() {
                            System.out.println("success");
                        }
                    });
                }
            }
            if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                V2TIMImageElem imageElem = message.getImageElem();
                List<V2TIMImageElem.V2TIMImage> imageList = imageElem.getImageList();
                // Each image in the element's list has its own UUID and therefore its own download
                // path, so every entry is fetched separately.
                for (V2TIMImageElem.V2TIMImage image : imageList) {
                    String uuid = image.getUUID();
                    int type = image.getType(); //图片类型
                    int size = image.getSize(); //图片大小
                    int width = image.getWidth(); //图片宽度
                    int height = image.getHeight(); //图片高度
                    String path = filePath + "/image/myUserID" + uuid;
                    File file = new File(path);
                    if (!file.exists()) {
                        image.downloadImage(path, new V2TIMDownloadCallback() {
                            @Override
                            public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {
                            }

                            @Override
                            public void onError(int i, String s) {
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
                    }
                }
            }
            // Sound and file messages follow the same download-if-missing step, under sound and
            // file folders respectively.
            if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
                V2TIMSoundElem soundElem = message.getSoundElem();
                String uuid = soundElem.getUUID();
                int dataSize = soundElem.getDataSize();
                int duration = soundElem.getDuration();
                String path = filePath + "/sound/myUserID" + uuid;
                File file = new File(path);
                if (!file.exists()) {
                    soundElem.downloadSound(path, new V2TIMDownloadCallback() {
                        @Override
                        public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {
                        }

                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
            }
            if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
                V2TIMFileElem fileElem = message.getFileElem();
                String uuid = fileElem.getUUID();
                String fileName = fileElem.getFileName();
                int fileSize = fileElem.getFileSize();
                String path = filePath + "/file/myUserID" + uuid;
                File file = new File(path);
                if (!file.exists()) {
                    fileElem.downloadFile(path, new V2TIMDownloadCallback() {
                        @Override
                        public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {
                        }

                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
            }
            // The converted message is attached after the downloads have been started, not after
            // they finish.
            writableMap.putMap("data", Convert.V2TIMMessage(message));
            sendEvent("onV2TIMAdvancedMsgListener", writableMap);

        }

        // C2C消息已读回执通知
        @Override
        public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("type", "onRecvC2CReadReceipt");
            writableMap.putArray("data", Convert.V2TIMMessageReceiptList(receiptList));
            sendEvent("onV2TIMAdvancedMsgListener", writableMap);
        }

        // 监听全员消息撤回的回调
        @Override
        public void onRecvMessageRevoked(String msgID) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("type", "onRecvMessageRevoked");
            writableMap.putString("data", msgID);
            sendEvent("onV2TIMAdvancedMsgListener", writableMap);
        }

        @Override
        public void onRecvMessageModified(V2TIMMessage msg) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("type", "onRecvMessageModified");
            writableMap.putMap("data", Convert.V2TIMMessage(msg));
            sendEvent("onV2TIMAdvancedMsgListener", writableMap);
        }
    };
    

    /**
     * Builds a text message from msgID and sends it to id through ChatProvider, which settles the
     * promise. userOrGroup 0 looks up the user's nickname; 1 marks the chat as a group and looks
     * up the group name. The lookup sets chatInfo's chat name whenever it answers, and sendMessage
     * below is called without waiting for it; a lookup error rejects the promise.
     */
    @ReactMethod
    public void createTextMessage(String msgID, String id, int userOrGroup, Promise promise) {
        MessageInfo messageInfo = ChatMessageInfoUtil.buildTextMessage(msgID);
        ChatInfo chatInfo = new ChatInfo();
        if (userOrGroup == 0) {
            List<String> list = new ArrayList<>();
            list.add(id);
            V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                @Override
                public void onError(int i, String s) {
                    promise.reject(String.valueOf(i), s);
                }

                @Override
                public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                    chatInfo.setChatName(v2TIMUserFullInfos.get(0).getNickName());
                }
            });
        } else if (userOrGroup == 1) {
            chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
            List<String> list = new ArrayList<>();
            list.add(id);
            V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                    chatInfo.setChatName(v2TIMGroupInfoResults.get(0).getGroupInfo().getGroupName());
                }

                @Override
                public void onError(int i, String s) {
                    promise.reject(String.valueOf(i), s);
                }
            });
        }
        // The ID is set for both chat kinds; with userOrGroup 0 the type keeps whatever ChatInfo
        // sets by default.
        chatInfo.setId(id);

        ChatProvider chatProvider = new ChatProvider();
        chatProvider.sendMessage(messageInfo, chatInfo, promise);

    }

    /**
     * Group-only variant: the array and msgID go to buildTextAtMessage, the chat is always a
     * group, and the group name lookup runs alongside the send as in createTextMessage.
     */
    @ReactMethod
    public void createTextAtMessage(String msgID, ReadableArray array, String groupID, Promise promise) {
        MessageInfo messageInfo = ChatMessageInfoUtil.buildTextAtMessage((List) array.toArrayList(), msgID);
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(groupID);
        chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
        List<String> list = new ArrayList<>();
        list.add(groupID);

        V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                chatInfo.setChatName(v2TIMGroupInfoResults.get(0).getGroupInfo().getGroupName());
            }

            @Override
            public void onError(int i, String s) {
                promise.reject(String.valueOf(i), s);
            }
        });

        ChatProvider chatProvider = new ChatProvider();
        chatProvider.sendMessage(messageInfo, chatInfo, promise);
    }

    /**
     * Opens the chat kit's camera with camera_type set to the local TYPE_PHOTO value. The result
     * returns through the static CameraActivity.mCallBack rather than onActivityResult: on success
     * data is a file path, wrapped as a file URI for the image message, which MessageHandler sends
     * to id and uses to settle the promise.
     */
    @ReactMethod
    public void createPhotoMessage(String id, int userOrGroup, Promise promise) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity does't exist");
            return;
        }
        try {
            Intent intent = new Intent(mReactContext, CameraActivity.class);
            int TYPE_PHOTO = 0x101;
            int type = TYPE_PHOTO;
            intent.putExtra("camera_type", type);

            // mCallBack is a static field, so starting another capture before this one returns
            // replaces this callback and its promise.
            CameraActivity.mCallBack = new IUIKitCallback() {
                @Override
                public void onError(String module, int code, String desc) {
                    promise.reject(String.valueOf(code), desc);
                }

                @Override
                public void onSuccess(Object data) {
                    MessageInfo image = ChatMessageInfoUtil.buildImageMessage(Uri.fromFile(new File(data.toString())), true);
                    MessageHandler mMessageHandler = new MessageHandler(id, userOrGroup, promise);
                    mMessageHandler.sendMessage(image);
                }
            };
            currentActivity.startActivityForResult(intent, TAKE_PHOTO_REQUEST);
        } catch (Exception e) {
            promise.reject(E_FAILED_TO_TAKE_PHOTO, e);
        }
    }

    @ReactMethod
    public void createImageMessage(String id, int userOrGroup, Promise promise) {
        receiver = id;
        this.userOrGroup = userOrGroup;
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity does't exist");
            return;
        }
        pendingPromise = promise;

        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            // 设置MIME 类型
            String[] mimeTypes = {"image/*", "video/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            currentActivity.startActivityForResult(intent, IMAGE_PICKER_REQUEST);
        } catch (Exception e) {
            // If the picker cannot be started, the parked promise is rejected and cleared so no
            // later result is matched to it.
            pendingPromise.reject(E_FAILED_TO_SHOW_PICKER, e);
            pendingPromise = null;
        }
    }

    /**
     * Recording spans two calls. RECORD_START begins recording with a callback holding that call's
     * promise; RECORD_STOP only stops the recorder and leaves its own promise untouched. JS
     * therefore gets the sent message or the failure from the start call's promise. Any other type
     * does nothing.
     */
    @ReactMethod
    public void createSoundMessage(String id, int userOrGroup, int type, Promise promise) {
        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        AudioPlayer.Callback callback = new AudioPlayer.Callback() {
            @Override
            public void onCompletion(Boolean success) {
                int duration = audioPlayer.getDuration();
                // A failed or zero-length recording rejects with E_FAILED_TO_CREATE_SOUND, and a
                // duration under 1000 rejects as too short: 800 gives RECORD_TOO_SHORT, while 1500
                // builds an audio message from the recorder's path and sends it through
                // MessageHandler.
                if (!success || duration == 0) {
                    promise.reject(E_FAILED_TO_CREATE_SOUND, "创建语音消息失败");
                } else {
                    if (duration < 1000) {
                        promise.reject(RECORD_TOO_SHORT, "语音录制时间太短");
                    } else {
                        messageInfo = ChatMessageInfoUtil.buildAudioMessage(audioPlayer.getPath(), duration);
                        MessageHandler mMessageHandler = new MessageHandler(id, userOrGroup, promise);
                        mMessageHandler.sendMessage(messageInfo);

                    }
                }
            }
        };
        switch (type) {
            case RECORD_START:
                audioPlayer.startRecord(callback);
                break;
            case RECORD_STOP:
                audioPlayer.stopRecord();
                break;
        }
    }

    /**
     * PLAY_START first stops any current playback, then resolves when playback completes
     * successfully and rejects otherwise, including when starting throws. PLAY_STOP stops and
     * resolves at once. path and playTime are used only when starting.
     */
    @ReactMethod
    public void playSound(int type, String path, int playTime, Promise promise) {
        switch (type) {
            case PLAY_START:
                try {
                    if (AudioPlayer.getInstance().isPlaying()) {
                        AudioPlayer.getInstance().stopPlay();
                    }
                    AudioPlayer.Callback playCallback = new AudioPlayer.Callback() {
                        @Override
                        public void onCompletion(Boolean success) {
                            if (success) {
                                promise.resolve(null);
                            } else {
                                promise.reject(E_FAILED_TO_PLAY_SOUND, "Failed to play " + path);
                            }
                        }
                    };
                    AudioPlayer.getInstance().startPlay(path, playTime, playCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject(E_FAILED_TO_PLAY_SOUND, e);
                }
                break;
            case PLAY_STOP:
                AudioPlayer.getInstance().stopPlay();
                promise.resolve(null);
                break;
        }
    }

    /**
     * Started from the application context, which requires FLAG_ACTIVITY_NEW_TASK. The local path
     * is parsed into a Uri and passed as the camera_video_path extra.
     */
    @ReactMethod
    public void playVideo(String local, Promise promise) {
        Intent intent = new Intent(mReactContext, VideoViewActivity.class);
        intent.putExtra("camera_video_path", Uri.parse(local));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mReactContext.startActivity(intent);
    }

    /**
     * Opens the image viewer with the path as a plain string extra, using a new task for the same
     * reason as playVideo.
     */
    @ReactMethod
    public void showImage(String local, Promise promise) {
        Intent intent = new Intent(mReactContext, PhotoViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("image_preview_path", local);
        mReactContext.startActivity(intent);
    }

    /**
     * Takes no promise, so failures are only logged. The file is exposed through the FileProvider
     * authority package name + ".tuicore.fileprovider", so the viewing app reads it through a
     * content URI with a read grant instead of a raw file path.
     */
    @ReactMethod
    public void openFile(String path, String fileName) {
        Uri uri = TUIFileProvider.getUriForFile(mReactContext, mReactContext.getApplicationInfo().packageName + ".tuicore.fileprovider",
                new File(path));
        if (uri == null) {
            Log.e("FileUtil", "openFile failed , uri is null");
            return;
        }
        // The extension comes from fileName when it is non-empty, else from path. For example
        // fileName report.pdf gives pdf and the MIME type application/pdf; an unknown extension
        // gives a null MIME type.
        String extension = TextUtils.isEmpty(fileName) ? FileUtil.getFileExtensionFromUrl(path) : FileUtil.getFileExtensionFromUrl(fileName);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, mimeType);
        try {
            // The chooser lets the user pick a viewer, and it also needs FLAG_ACTIVITY_NEW_TASK
            // because it is started from the application context.
            intent = Intent.createChooser(intent, mReactContext.getString(R.string.open_file_tips));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TUIConfig.getAppContext().startActivity(intent);
        } catch (Exception exception) {
            Log.e("FileUtil", "openFile failed , " + exception.getMessage());
        }
    }

    /**
     * toArray into a String array requires every element to be a String; a numeric ID would throw
     * ArrayStoreException. Starts an audio call to all listed users.
     */
    @ReactMethod
    public void createVoiceCall(ReadableArray userIDList, Promise promise) {
        List<Object> list = userIDList.toArrayList();
        String[] arr = list.toArray(new String[0]);
        TUICallingManager.sharedInstance().call(arr, TUICalling.Type.AUDIO);
    }

    /**
     * Same conversion, then an audio call tied to groupID with this user in the caller role.
     */
    @ReactMethod
    public void internalCall(ReadableArray userIDList, String groupID, Promise promise) {
        List<Object> list = userIDList.toArrayList();
        String[] arr = list.toArray(new String[0]);
        TUICallingManager.sharedInstance().internalCall(arr, groupID, TUICalling.Type.AUDIO, TUICalling.Role.CALL);
    }

    /**
     * Same as createVoiceCall with the video call type.
     */
    @ReactMethod
    public void createVideoCall(ReadableArray userIDList, Promise promise) {
        List<Object> list = userIDList.toArrayList();
        String[] arr = list.toArray(new String[0]);
        TUICallingManager.sharedInstance().call(arr, TUICalling.Type.VIDEO);
    }

    /**
     * Opens the camera in video mode, with the same static-callback flow and replacement rule as
     * createPhotoMessage.
     */
    @ReactMethod
    public void createVideoMessage(String id, int userOrGroup, Promise promise) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity does't exist");
            return;
        }
        try {
            Intent intent = new Intent(mReactContext, CameraActivity.class);
            int TYPE_VIDEO = 0x102;
            int type = TYPE_VIDEO;
            intent.putExtra("camera_type", type);

            CameraActivity.mCallBack = new IUIKitCallback() {
                @Override
                public void onError(String module, int code, String desc) {
                    promise.reject(String.valueOf(code), desc);
                }

                @Override
                public void onSuccess(Object data) {

                    // On success the callback data is an Intent. Its extras carry the cover path,
                    // video path, cover width and height and the duration; a missing number
                    // defaults to 0.
                    Intent intent = (Intent) data;
                    MessageInfo messageInfo = ChatMessageInfoUtil.buildVideoMessage(intent.getStringExtra("camera_image_path"), intent.getStringExtra("camera_video_path"),
                            intent.getIntExtra("image_width", 0), intent.getIntExtra("image_height", 0), intent.getLongExtra("video_time", 0));
                    MessageHandler mMessageHandler = new MessageHandler(id, userOrGroup, promise);
                    mMessageHandler.sendMessage(messageInfo);
                }
            };
            currentActivity.startActivityForResult(intent, RECORD_VIDEO_REQUEST);
        } catch (Exception e) {
            promise.reject(E_FAILED_TO_RECORD_VIDEO, e);
        }
    }

    /**
     * Same parking pattern as createImageMessage, but with ACTION_GET_CONTENT for any type shown
     * in a chooser; the SEND_FILE_REQUEST branch of onActivityResult sends the chosen file.
     */
    @ReactMethod
    public void createFileMessage(String id, int userOrGroup, Promise promise) {
        receiver = id;
        this.userOrGroup = userOrGroup;
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity does't exist");
            return;
        }
        pendingPromise = promise;

        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");//无类型限制
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            currentActivity.startActivityForResult(Intent.createChooser(intent, "请选择文件"), SEND_FILE_REQUEST);
        } catch (Exception e) {
            pendingPromise.reject(E_FAILED_TO_SEND_FILE, e);
            pendingPromise = null;
        }
    }

    /**
     * index and data go to buildCustomFaceMessage; choosing the target and sending work as in
     * createTextMessage.
     */
    @ReactMethod
    public void createFaceMessage(int index, String data, String id, int userOrGroup, Promise promise) {
        MessageInfo info = ChatMessageInfoUtil.buildCustomFaceMessage(index, data);
        ChatInfo chatInfo = new ChatInfo();
        if (userOrGroup == 0) {
            List<String> list = new ArrayList<>();
            list.add(id);
            V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                @Override
                public void onError(int i, String s) {
                    promise.reject(String.valueOf(i), s);
                }

                @Override
                public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                    chatInfo.setChatName(v2TIMUserFullInfos.get(0).getNickName());
                }
            });
        } else if (userOrGroup == 1) {
            chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
            List<String> list = new ArrayList<>();
            list.add(id);
            V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                    chatInfo.setChatName(v2TIMGroupInfoResults.get(0).getGroupInfo().getGroupName());
                }

                @Override
                public void onError(int i, String s) {
                    promise.reject(String.valueOf(i), s);
                }
            });
        }
        chatInfo.setId(id);
        ChatProvider chatProvider = new ChatProvider();
        chatProvider.sendMessage(info, chatInfo, promise);
    }

    /**
     * Resolves the IDs to SDK messages first, converts each to MessageInfo in the order
     * findMessages returns them, and builds one merged message with the title, abstract lines and
     * overMsg. The chat name lookup and send then run as in createTextMessage, inside the
     * findMessages callback.
     */
    @ReactMethod
    public void createMergerMessage(ReadableArray msgIDs, String title, ReadableArray abstractList, String overMsg, String id, int userOrGroup, Promise promise) {
        List<String> list = (List) msgIDs.toArrayList();
        List<String> abstractArray = (List) abstractList.toArrayList();
        V2TIMManager.getMessageManager().findMessages(list, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                List<MessageInfo> messageInfos = new ArrayList<>();
                for (int i = 0; i < v2TIMMessages.size(); i++) {
                    messageInfos.add(ChatMessageInfoUtil.convertTIMMessage2MessageInfo(v2TIMMessages.get(i)));
                }

                MessageInfo messageInfo = ChatMessageInfoUtil.buildMergeMessage(messageInfos, title, abstractArray, overMsg);
                ChatInfo chatInfo = new ChatInfo();
                if (userOrGroup == 0) {
                    List<String> list = new ArrayList<>();
                    list.add(id);
                    V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                        @Override
                        public void onError(int i, String s) {
                            promise.reject(String.valueOf(i), s);
                        }

                        @Override
                        public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                            chatInfo.setChatName(v2TIMUserFullInfos.get(0).getNickName());
                        }
                    });
                } else if (userOrGroup == 1) {
                    chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                    List<String> list = new ArrayList<>();
                    list.add(id);
                    V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                        @Override
                        public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                            chatInfo.setChatName(v2TIMGroupInfoResults.get(0).getGroupInfo().getGroupName());
                        }

                        @Override
                        public void onError(int i, String s) {
                            promise.reject(String.valueOf(i), s);
                        }
                    });
                }
                chatInfo.setId(id);

                ChatProvider chatProvider = new ChatProvider();
                chatProvider.sendMessage(messageInfo, chatInfo, promise);
            }
        });
    }

    /**
     * Sets the receive option for each listed user and resolves null.
     */
    @ReactMethod
    public void setC2CReceiveMessageOpt(ReadableArray array, int opt, Promise promise) {
        List<String> userIDList = (List) array.toArrayList();
        V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(userIDList, opt, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * First page of one-to-one history: no anchor message is passed, unlike the _more variant,
     * which anchors at a found message.
     */
    @ReactMethod
    public void getC2CHistoryMessageList(String userID, int count, Promise promise) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userID, count, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                promise.resolve(Convert.V2TIMMessageList(v2TIMMessages));
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Continues paging from the message with ID lastMsg, which is looked up first and used as the
     * anchor. If the ID finds nothing, E_MESSAGE_NOT_FOUND rejects without querying history.
     */
    @ReactMethod
    public void getC2CHistoryMessageList_more(String userID, int count, String lastMsg, Promise promise) {
        List<String> list = new ArrayList<>();
        list.add(lastMsg);
        V2TIMManager.getMessageManager().findMessages(list, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages.size() > 0) {
                    V2TIMManager.getMessageManager().getC2CHistoryMessageList(userID, count, v2TIMMessages.get(0), new V2TIMValueCallback<List<V2TIMMessage>>() {
                        @Override
                        public void onSuccess(List<V2TIMMessage> args) {
                            promise.resolve(Convert.V2TIMMessageList(args));
                        }

                        @Override
                        public void onError(int code, String desc) {
                            promise.reject(String.valueOf(code), desc);
                        }
                    });
                } else {
                    promise.reject(E_MESSAGE_NOT_FOUND, "No message with this ID");
                }
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });
    }

    /**
     * With obj null no anchor is passed. Otherwise obj.msgID is looked up; unlike
     * getGroupHistoryMessageList_more, a missing message does not reject but falls back to a null
     * anchor, so the call then behaves as if obj were null.
     */
    @ReactMethod
    public void getGroupHistoryMessageList(String groupID, int count, ReadableMap obj, Promise promise) {
        if (obj == null) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupID, count, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    promise.resolve(Convert.V2TIMMessageList(v2TIMMessages));
                }

                @Override
                public void onError(int code, String desc) {
                    promise.reject(String.valueOf(code), desc);
                }
            });
        } else {
            List<String> list = new ArrayList<>();
            list.add(obj.getString("msgID"));
            V2TIMManager.getMessageManager().findMessages(list, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    V2TIMMessage lastMsg = v2TIMMessages.size() > 0 ? v2TIMMessages.get(0) : null;
                    V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupID, count, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
                        @Override
                        public void onSuccess(List<V2TIMMessage> args) {
                            promise.resolve(Convert.V2TIMMessageList(args));
                        }

                        @Override
                        public void onError(int code, String desc) {
                            promise.reject(String.valueOf(code), desc);
                        }
                    });
                }

                @Override
                public void onError(int code, String desc) {
                    promise.reject(String.valueOf(code), desc);
                }
            });
        }

    }

    /**
     * Group counterpart of getC2CHistoryMessageList_more: an unknown anchor ID rejects with
     * E_MESSAGE_NOT_FOUND.
     */
    @ReactMethod
    public void getGroupHistoryMessageList_more(String groupID, int count, String lastMsgID, Promise promise) {
        List<String> list = new ArrayList<>();
        list.add(lastMsgID);
        V2TIMManager.getMessageManager().findMessages(list, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages.size() > 0) {
                    V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupID, count, v2TIMMessages.get(0), new V2TIMValueCallback<List<V2TIMMessage>>() {
                        @Override
                        public void onSuccess(List<V2TIMMessage> args) {
                            promise.resolve(Convert.V2TIMMessageList(args));
                        }

                        @Override
                        public void onError(int code, String desc) {
                            promise.reject(String.valueOf(code), desc);
                        }
                    });
                } else {
                    promise.reject(E_MESSAGE_NOT_FOUND, "No message with this ID");
                }
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Builds the option only from keys that are present; numeric keys are read with getInt.
     * Setting both userID and groupID passes both to the SDK as they are.
     */
    @ReactMethod
    public void getHistoryMessageList(ReadableMap option, Promise promise) {
        V2TIMMessageListGetOption v2TIMMessageListGetOption = new V2TIMMessageListGetOption();
        ReadableMapKeySetIterator iterator = option.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (key) {
                case "userID":
                    v2TIMMessageListGetOption.setUserID(option.getString(key));
                    break;
                case "groupID":
                    v2TIMMessageListGetOption.setGroupID(option.getString(key));
                    break;
                case "count":
                    v2TIMMessageListGetOption.setCount(option.getInt(key));
                    break;
                case "getType":
                    v2TIMMessageListGetOption.setGetType(option.getInt(key));
                    break;
                case "getTimeBegin":
                    v2TIMMessageListGetOption.setGetTimeBegin(option.getInt(key));
                    break;
                case "getTimePeriod":
                    v2TIMMessageListGetOption.setGetTimePeriod(option.getInt(key));
                    break;
                case "lastMsgSeq":
                    v2TIMMessageListGetOption.setLastMsgSeq(option.getInt(key));
                    break;
                case "lastMsg":
                    // lastMsg is not looked up by ID: a new V2TIMMessage is filled with only the
                    // custom fields listed below from the JS object and set as the anchor.
                    V2TIMMessage lastMsg = new V2TIMMessage();
                    ReadableMap lastMsgMap = option.getMap(key);
                    ReadableMapKeySetIterator lastMsgMapIterator = lastMsgMap.keySetIterator();
                    while (lastMsgMapIterator.hasNextKey()) {
                        String objKey = lastMsgMapIterator.nextKey();
                        switch (objKey) {
                            case "cloudCustomData":
                                lastMsg.setCloudCustomData(lastMsgMap.getString(objKey));
                                break;
                            case "localCustomData":
                                lastMsg.setLocalCustomData(lastMsgMap.getString(objKey));
                                break;
                            case "excludedFromLastMessage":
                                lastMsg.setExcludedFromLastMessage(lastMsgMap.getBoolean(objKey));
                                break;
                            case "excludedFromUnreadCount":
                                lastMsg.setExcludedFromUnreadCount(lastMsgMap.getBoolean(objKey));
                                break;
                            case "localCustomInt":
                                lastMsg.setLocalCustomInt(lastMsgMap.getInt(objKey));
                                break;
                        }
                    }
                    v2TIMMessageListGetOption.setLastMsg(lastMsg);
                    break;
            }
        }
        V2TIMManager.getMessageManager().getHistoryMessageList(v2TIMMessageListGetOption, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                promise.resolve(Convert.V2TIMMessageList(v2TIMMessages));
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Like the other ID-based operations here, the ID is first resolved to an SDK message with
     * findMessages, because the SDK call takes the message object; an unknown ID rejects with
     * E_MESSAGE_NOT_FOUND.
     */
    @ReactMethod
    public void revokeMessage(String msgID, Promise promise) {
        List<String> list = new ArrayList<>();
        list.add(msgID);
        V2TIMManager.getMessageManager().findMessages(list, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages.size() > 0) {
                    V2TIMManager.getMessageManager().revokeMessage(v2TIMMessages.get(0), new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            promise.resolve(null);
                        }

                        @Override
                        public void onError(int code, String desc) {
                            promise.reject(String.valueOf(code), desc);
                        }
                    });
                } else {
                    promise.reject(E_MESSAGE_NOT_FOUND, "No message with this ID");
                }
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Marks one user's conversation read and resolves null.
     */
    @ReactMethod
    public void markC2CMessageAsRead(String userID, Promise promise) {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Marks one group's conversation read and resolves null.
     */
    @ReactMethod
    public void markGroupMessageAsRead(String groupID, Promise promise) {
        V2TIMManager.getMessageManager().markGroupMessageAsRead(groupID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Marks every conversation read and resolves null.
     */
    @ReactMethod
    public void markAllMessageAsRead(Promise promise) {
        V2TIMManager.getMessageManager().markAllMessageAsRead(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Resolves the ID first, then deletes only the local copy of the message.
     */
    @ReactMethod
    public void deleteMessageFromLocalStorage(String msgID, Promise promise) {
        List<String> list = new ArrayList<>();
        list.add(msgID);
        V2TIMManager.getMessageManager().findMessages(list, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages.size() > 0) {
                    V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(v2TIMMessages.get(0), new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            promise.resolve(null);
                        }

                        @Override
                        public void onError(int code, String desc) {
                            promise.reject(String.valueOf(code), desc);
                        }
                    });
                } else {
                    promise.reject(E_MESSAGE_NOT_FOUND, "No message with this ID");
                }
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Passes on whatever findMessages returns, with no size check, so unknown IDs do not produce
     * E_MESSAGE_NOT_FOUND here.
     */
    @ReactMethod
    public void deleteMessages(ReadableArray msgIDs, Promise promise) {
        List<String> list = (List) msgIDs.toArrayList();
        V2TIMManager.getMessageManager().findMessages(list, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {

                V2TIMManager.getMessageManager().deleteMessages(v2TIMMessages, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        promise.resolve(null);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        promise.reject(String.valueOf(code), desc);
                    }
                });

            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Clears one user's history and resolves null.
     */
    @ReactMethod
    public void clearC2CHistoryMessage(String userID, Promise promise) {
        V2TIMManager.getMessageManager().clearC2CHistoryMessage(userID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Clears one group's history and resolves null.
     */
    @ReactMethod
    public void clearGroupHistoryMessage(String groupID, Promise promise) {
        V2TIMManager.getMessageManager().clearGroupHistoryMessage(groupID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Takes an existing message by ID and inserts it into the group's local history under the
     * given sender; resolves with the converted inserted message.
     */
    @ReactMethod
    public void insertGroupMessageToLocalStorage(String groupID, String msgID, String sender, Promise promise) {
        List<String> list = new ArrayList<>();
        list.add(msgID);
        V2TIMManager.getMessageManager().findMessages(list, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages.size() > 0) {
                    V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(v2TIMMessages.get(0), groupID, sender, new V2TIMValueCallback<V2TIMMessage>() {
                        @Override
                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                            promise.resolve(Convert.V2TIMMessage(v2TIMMessage));
                        }

                        @Override
                        public void onError(int code, String desc) {
                            promise.reject(String.valueOf(code), desc);
                        }
                    });
                } else {
                    promise.reject(E_MESSAGE_NOT_FOUND, "No message with this ID");
                }
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * One-to-one counterpart of insertGroupMessageToLocalStorage, targeting userID.
     */
    @ReactMethod
    public void insertC2CMessageToLocalStorage(String userID, String msgID, String sender, Promise promise) {
        List<String> list = new ArrayList<>();
        list.add(msgID);
        V2TIMManager.getMessageManager().findMessages(list, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages.size() > 0) {
                    V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(v2TIMMessages.get(0), userID, sender, new V2TIMValueCallback<V2TIMMessage>() {
                        @Override
                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                            promise.resolve(Convert.V2TIMMessage(v2TIMMessage));
                        }

                        @Override
                        public void onError(int code, String desc) {
                            promise.reject(String.valueOf(code), desc);
                        }
                    });

                } else {
                    promise.reject(E_MESSAGE_NOT_FOUND, "No message with this ID");
                }
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Resolves the converted messages found for the given IDs.
     */
    @ReactMethod
    public void findMessages(ReadableArray ids, Promise promise) {
        List<String> list = (List) ids.toArrayList();
        V2TIMManager.getMessageManager().findMessages(list, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                promise.resolve(Convert.V2TIMMessageList(v2TIMMessages));
            }

            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }
        });

    }

    /**
     * Every key is read unconditionally, so JS must supply all of them. The three arrays become
     * lists through the same raw cast used for ID arrays.
     */
    @ReactMethod
    public void searchLocalMessages(ReadableMap param, Promise promise) {
        V2TIMMessageSearchParam v2TIMMessageSearchParam = new V2TIMMessageSearchParam();
        v2TIMMessageSearchParam.setConversationID(param.getString("conversationID"));
        v2TIMMessageSearchParam.setKeywordListMatchType(param.getInt("keywordListMatchType"));
        v2TIMMessageSearchParam.setPageIndex(param.getInt("pageIndex"));
        v2TIMMessageSearchParam.setPageSize(param.getInt("pageSize"));
        v2TIMMessageSearchParam.setKeywordList((List) param.getArray("keywordList").toArrayList());
        v2TIMMessageSearchParam.setMessageTypeList((List) param.getArray("messageTypeList").toArrayList());
        v2TIMMessageSearchParam.setSenderUserIDList((List) param.getArray("senderUserIDList").toArrayList());
        v2TIMMessageSearchParam.setSearchTimePeriod(param.getInt("searchTimePeriod"));
        v2TIMMessageSearchParam.setSearchTimePosition(param.getInt("searchTimePosition"));
        V2TIMManager.getMessageManager().searchLocalMessages(v2TIMMessageSearchParam, new V2TIMValueCallback<V2TIMMessageSearchResult>() {
            @Override
            public void onError(int code, String desc) {
                promise.reject(String.valueOf(code), desc);
            }

            @Override
            public void onSuccess(V2TIMMessageSearchResult v2TIMMessageSearchResult) {
                promise.resolve(Convert.V2TIMMessageSearchResult(v2TIMMessageSearchResult));
            }
        });

    }

    /**
     * Not a ReactMethod, so JS cannot reach it; it sends an existing SDK message from Java.
     * userOrGroup 1 sends to a group and 0 to a user, each with offline push info whose title a
     * separate lookup fills in: the group name or the friend remark. The send starts right after
     * the lookup is started. Other values send nothing.
     */
    public void sendMessage(V2TIMMessage message, String id, int userOrGroup, int priority, boolean onlineUserOnly, Promise promise) {
        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
        if (userOrGroup == 1) {
            List<String> list = new ArrayList<>();
            list.add(id);
            V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {

                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                    v2TIMOfflinePushInfo.setTitle(v2TIMGroupInfoResults.get(0).getGroupInfo().getGroupName());
                }

                @Override
                public void onError(int i, String s) {
                    promise.reject(String.valueOf(i), s);
                }
            });
            // A null receiver with id in the group ID slot routes the message to the group.
            V2TIMManager.getMessageManager().sendMessage(message, null, id, priority, onlineUserOnly, v2TIMOfflinePushInfo,
                    new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onProgress(int progress) {
                            //图片、文件、视频消息发送中的进度回调
                        }

                        @Override
                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                            promise.resolve(Convert.V2TIMMessage(v2TIMMessage));
                        }

                        @Override
                        public void onError(int code, String desc) {
                            promise.reject(String.valueOf(code), desc);
                        }
                    });

        } else if (userOrGroup == 0) {
            List<String> list = new ArrayList<>();
            list.add(id);
            V2TIMManager.getFriendshipManager().getFriendsInfo(list, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                    v2TIMOfflinePushInfo.setTitle(v2TIMFriendInfoResults.get(0).getFriendInfo().getFriendRemark());
                }

                @Override
                public void onError(int code, String desc) {
                    promise.reject(String.valueOf(code), desc);
                }
            });
            // Here id fills the receiver slot and the group ID is null, making this a one-to-one
            // send.
            V2TIMManager.getMessageManager().sendMessage(message, id, null, priority, onlineUserOnly, v2TIMOfflinePushInfo,
                    new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onProgress(int progress) {
                            //图片、文件、视频消息发送中的进度回调
                        }

                        @Override
                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                            promise.resolve(Convert.V2TIMMessage(v2TIMMessage));
                        }

                        @Override
                        public void onError(int code, String desc) {
                            promise.reject(String.valueOf(code), desc);
                        }
                    });
        }

    }

    @ReactMethod
    public void addListener(String eventName) {
        // Keep: Required for RN built in Event Emitter Calls.
    }

    /**
     * Name under which JS finds this module in NativeModules; changing it breaks every JS lookup
     * of the module.
     */
    @Override
    public String getName() {
        return "TencentIMModel";
    }

    @ReactMethod
    public void removeListeners(Integer count) {
        // Keep: Required for RN built in Event Emitter Calls.
    }
}
