/*
 * Keeps a foreground service alive that logs the stored user into the TRTC calling component and
 * opens the voice or video call screen when an invitation arrives. Each invitation triggers a
 * profile lookup of the caller over HTTP, and the call screen opens only after that request
 * succeeds. onCreate must post the foreground notification first, then register the call delegate
 * and log in, then attach the socket callback and start the shared SocketClient. Socket messages
 * can show toasts or, with code 2, sign the user out of every service and return to the login
 * screen. onDestroy disconnects the socket and removes the delegate.
 */
package com.elvevan.qqxq.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.feature.login.LoginSYActivity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.DynamicRequest;
import com.elvevan.qqxq.socket.SocketCallBack;
import com.elvevan.qqxq.socket.SocketClient;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.activity.ChatVideoActivity;
import com.elvevan.qqxq.ui.activity.ChatVoiceActivity;
import com.elvevan.qqxq.ui.bean.OtherUserInfoBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceCallService extends Service implements LifecycleOwner, LifecycleObserver {
	/**
	 * Created in onCreate and returned by getLifecycle, so it is null before the service is
	 * created.
	 */
	private LifecycleRegistry mLifecycleRegistry;

	/**
	 * Passed to startForeground; Android requires this id to be non-zero.
	 */
	private static final int NOTIFICATION_ID = 1001;
	private TRTCCalling mTRTCCalling;
	/**
	 * Built when the service is constructed, so it posts to the main thread's looper, where
	 * Android creates services.
	 */
	private Handler handler = new Handler();
	/**
	 * Replaced by each incoming socket message, so it always holds the most recently parsed one.
	 */
	private JSONObject jsonObject;

	private TRTCCallingDelegate mTRTCCallingDelegate = new TRTCCallingDelegate() {
		@Override
		public void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType) {
			//收到语音邀请
			Log.e("收到语音邀请==",GsonUtils.toJson(userIdList));
			// The inviter's id is used to fetch the profile shown on the incoming-call screen; the
			// invitee list is only logged.
			getUserInfo(sponsor,callType);

		}

		@Override
		public void onGroupCallInviteeListUpdate(List<String> userIdList) {

		}

		@Override
		public void onUserEnter(String userId) {

		}

		@Override
		public void onUserLeave(String userId) {

		}

		@Override
		public void onReject(String userId) {

		}

		@Override
		public void onNoResp(String userId) {

		}

		@Override
		public void onLineBusy(String userId) {

		}

		@Override
		public void onCallingCancel() {

		}

		@Override
		public void onCallingTimeout() {

		}

		@Override
		public void onCallEnd() {

		}

		@Override
		public void onUserVideoAvailable(String userId, boolean available) {

		}

		@Override
		public void onUserAudioAvailable(String userId, boolean available) {

		}

		@Override
		public void onUserVoiceVolume(Map<String, Integer> volumeMap) {

		}

		@Override
		public void onError(int errCode, String errMsg) {


		}

	};

	/**
	 * Posts a profile request tied to this service and, on success, opens the matching call screen
	 * in the being-called state with the local user as self and the fetched user as the other
	 * party. A null result or a failed request opens nothing, so the invitation goes unanswered on
	 * this device.
	 */
	private void getUserInfo(String id,int callType) {
		EasyHttp.post(this).api(new DynamicRequest.GetUserInfoApi()
						.setUserId(id))
				.request(new OnHttpListener<HttpData<OtherUserInfoBean>>() {
					@Override
					public void onSucceed(HttpData<OtherUserInfoBean> result) {
						if (result != null) {
							// A callType of 1 opens the voice screen; any other value, including
							// 0, opens the video screen.
							if (callType == 1) {
								ChatVoiceActivity.UserInfo mSelfInfo = new ChatVoiceActivity.UserInfo();
								mSelfInfo.userId = SpConfigUtils.getUserId();
								mSelfInfo.userAvatar = SpConfigUtils.getAvatar();
								mSelfInfo.userName = SpConfigUtils.getNickName();

								ChatVoiceActivity.UserInfo mInvitedInfo = new ChatVoiceActivity.UserInfo();
								// Appending an empty string turns the numeric id into the String
								// the UserInfo field expects, so an id of 42 becomes "42".
								mInvitedInfo.userId = result.getData().getId() + "";
								mInvitedInfo.userAvatar = result.getData().getAvatar();
								mInvitedInfo.userName = result.getData().getNickname();
								ChatVoiceActivity.startBeingCall(VoiceCallService.this, mSelfInfo, mInvitedInfo, null);
							}else {
								ChatVideoActivity.UserInfo mSelfInfo = new ChatVideoActivity.UserInfo();
								mSelfInfo.userId = SpConfigUtils.getUserId();
								mSelfInfo.userAvatar = SpConfigUtils.getAvatar();
								mSelfInfo.userName = SpConfigUtils.getNickName();

								ChatVideoActivity.UserInfo mInvitedInfo = new ChatVideoActivity.UserInfo();
								mInvitedInfo.userId = result.getData().getId() + "";
								mInvitedInfo.userAvatar = result.getData().getAvatar();
								mInvitedInfo.userName = result.getData().getNickname();
								ChatVideoActivity.startBeingCall(VoiceCallService.this, mSelfInfo, mInvitedInfo, null);
							}



						}

					}

					@Override
					public void onFail(Exception e) {

					}


				});

	}


	public static void start(Context context) {
		// Returns before the null check, so a running service makes a null context harmless;
		// nothing is started twice.
		boolean isRunning = ServiceUtils.isServiceRunning(VoiceCallService.class);
		if (isRunning) {
			return;
		}
		if (context == null) {
			Log.e("context===null", "不成功");
			return;
		}
		Intent starter = new Intent(context, VoiceCallService.class);
		// Only a non-Activity context, such as the Application, gets NEW_TASK added.
		if (!(context instanceof Activity)) {
			starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// On API 26 and above the service is started as a foreground service, which obliges it to
		// call startForeground soon; onCreate does that on its first line.
		if (Build.VERSION.SDK_INT >= 26) {
			Log.e("VoiceCallService.startForegroundService", "服务启动");
			context.startForegroundService(starter);
		} else {
			Log.e("VoiceCallService.startService", "服务启动");
			context.startService(starter);
		}
	}

	public static void stop(Context context) {
		Intent stopIntent = new Intent(context, VoiceCallService.class);
		context.stopService(stopIntent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//断开socket连接
		SocketClient.getInstance().disconnect();
		// Null only if onCreate never ran; the delegate is removed so the shared calling instance
		// no longer calls back into a destroyed service.
		if (mTRTCCalling != null) {
			mTRTCCalling.removeDelegate(mTRTCCallingDelegate);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("onStartCommand", "onStartCommand");
		// START_STICKY has the system recreate the service after it is killed, possibly with a
		// null intent; the intent is not read here, so this causes no problem.
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// TODO: Return the communication channel to the service.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Called before any other setup so the foreground-service deadline is met even if the
		// later login or socket setup is slow.
		startForeground(NOTIFICATION_ID, createForegroundNotification());
		initTRTCCallingData();
		mLifecycleRegistry = new LifecycleRegistry(this);

		SocketCallBack socketCallBack = new SocketCallBack() {
			@Override
			public void Send(String sendMessage) {
				Log.e("socket连接->发送消息", sendMessage);
			}

			@Override
			public void Print(String message) {
				Log.e("socket连接->接收消息", message);
				try {
					jsonObject = new JSONObject(message);
					// Code 0 only shows the message and code 2 forces a sign-out; other codes are
					// only logged, and a message without a numeric code throws JSONException and
					// is caught below.
					if (jsonObject.getInt("code") == 0) {
						ToastUtils.showShort(jsonObject.getString("msg"));
					} else if (jsonObject.getInt("code") == 2) {
						ToastUtils.showShort(jsonObject.getString("msg"));
						//移除推送id
						JPushInterface.setAlias(VoiceCallService.this, "", null);
						//移除所有本地数据
						SPUtils.getInstance().clear();
						//腾讯IM退出登录
						MyApplication.getTRTCVoiceRoom().logout(null);
						V2TIMManager.getInstance().logout(null);
						TRTCCallingImpl mTRTCCalling = TRTCCallingImpl.sharedInstance(VoiceCallService.this);
						mTRTCCalling.logout(null);
						// Stopping the service runs onDestroy, which also disconnects the socket
						// whose callback is running here.
						stop(VoiceCallService.this);
						SpConfigUtils.clearLoginInfo();
						Intent intent = new Intent(VoiceCallService.this, LoginSYActivity.class);
						// NEW_TASK is needed to start an Activity from a Service context, and
						// CLEAR_TASK clears the existing task so the back stack does not lead into
						// the signed-out app.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						VoiceCallService.this.startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void success() {

				// Sends a single heartbeat 15 × 1000 = 15000 ms after each successful connection;
				// nothing here repeats it.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.e("socket连接", "连接成功");
						SocketClient.getInstance().sendBeatData();
					}
				}, 15 * 1000);

			}

			@Override
			public void connectFail(String errorMessage) {
				Log.e("socket连接失败", errorMessage);
			}
		};
		// The callback is set before start so that messages and the connection result of this
		// connection reach it.
		SocketClient.getInstance().setCall(socketCallBack);
		SocketClient.getInstance().start();

	}

	private void initTRTCCallingData() {
		// The shared instance is the same object the code-2 sign-out logs out, and login uses the
		// app id, user id and signature saved in preferences.
		mTRTCCalling = TRTCCallingImpl.sharedInstance(this);
		mTRTCCalling.addDelegate(mTRTCCallingDelegate);
		int appid = SpConfigUtils.getTPRCAppId();
		mTRTCCalling.login(appid, SpConfigUtils.getUserId(), SpConfigUtils.getUserSig(), null);
	}


	/**
	 * Builds the notification required by startForeground. On Android 8.0 and above it first
	 * creates the channel that the builder refers to; on older versions the channel id is ignored.
	 */
	private Notification createForegroundNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 唯一的通知通道的id.
		String notificationChannelId = "notification_channel_id_01";

		// Android8.0以上的系统，新建消息通道
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			//用户可见的通道名称
			String channelName = "TRTC Foreground Service Notification";
			//通道的重要程度
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId,
					channelName, importance);
			notificationChannel.setDescription("Channel description");
			//震动
			notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
			// The pattern waits 0 ms, vibrates 1000 ms, pauses 500 ms, then vibrates 1000 ms.
			notificationChannel.enableVibration(true);
			if (manager != null) {
				manager.createNotificationChannel(notificationChannel);
			}
		}

		//送上必须设置的几项参数，通知的标题、内容和小图标。通道id要设置为我们创建的消息通道的id
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelId);
		builder.setSmallIcon(R.mipmap.ic_launcher);
		builder.setContentTitle(getString(R.string.app_name));
		builder.setContentText(getString(R.string.working));
		//设置通知时间，默认为系统发出通知的时间，通常不用设置
		builder.setWhen(System.currentTimeMillis());

		return builder.build();
	}

	@Override
	public Lifecycle getLifecycle() {
		// Returns null if called before onCreate has created the registry.
		return mLifecycleRegistry;
	}


}
