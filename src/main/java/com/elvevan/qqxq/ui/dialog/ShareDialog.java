/*
 * Shows a dialog with a one-row grid of share targets and sends a link to the one the user taps.
 * Builder inflates the layout, fills a ShareAdapter with four ShareBean entries, and registers
 * itself as the item click listener. The setter methods store share fields in a ShareData holder.
 * The click handlers read only its URL and pass fixed title and summary text. Each tap sends the
 * link by list position to WeChat, to QQ through the Tencent SDK, or to ShareRoomActivity with the
 * room info, then closes the dialog.
 */
package com.elvevan.qqxq.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.other.AppConfig;
import com.elvevan.qqxq.ui.activity.ShareRoomActivity;
import com.elvevan.qqxq.ui.bean.RoomInfo;
import com.elvevan.qqxq.wxapi.WeChatShare;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 分享弹窗
 */
public final class ShareDialog {

    /**
     * Fixed entry that pairs an icon, a label and a platform key; the adapter shows only the icon
     * and label.
     */
    private static class ShareBean {

        /** 分享图标 */
        private final Drawable mShareIcon;
        /** 分享名称 */
        private final String mShareName;
        /** 分享平台 */
        private final String mSharePlatform;

        private ShareBean(Drawable shareIcon, String shareName, String sharePlatform) {
            mShareIcon = shareIcon;
            mShareName = shareName;
            mSharePlatform = sharePlatform;
        }

        private Drawable getShareIcon() {
            return mShareIcon;
        }

        private String getShareName() {
            return mShareName;
        }

        private String getSharePlatform() {
            return mSharePlatform;
        }
    }

    /**
     *  分享适配器
     */
    private static class ShareAdapter extends MyAdapter<ShareBean> {

        private ShareAdapter(Context context) {
            super(context);
        }

        /**
         * viewType is ignored, so every cell uses the same share_item layout, which the ViewHolder
         * constructor inflates through its superclass.
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final ImageView mImageView;
            private final TextView mTextView;

            /**
             * The layout id goes to the superclass, which inflates it before the view lookups
             * below run.
             */
            private ViewHolder() {
                super(R.layout.share_item);

                mImageView = findViewById(R.id.iv_share_image);
                mTextView = findViewById(R.id.tv_share_text);
            }

            @Override
            public void onBindView(int position) {
                ShareBean data = getItem(position);
                // Each view is null-checked so a layout missing one of them still binds the other.
                if (mImageView != null) {
                    mImageView.setImageDrawable(data.getShareIcon());
                }

                if (mTextView != null) {
                    mTextView.setText(data.getShareName());
                }
            }
        }
    }

    /**
     * Holds the adapter and the ShareData for one dialog and handles its item clicks itself.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        private ShareAdapter mAdapter;
        private ShareData mData;
        /**
         * Stays null unless setRoomInfo is called; it is only forwarded to ShareRoomActivity.
         */
        private RoomInfo roomInfo;
        public Builder(Context context) {
            super(context);

            setContentView(R.layout.share_dialog);

            // The order of this list fixes positions 0 to 3, which onItemClick switches on, so
            // reordering it changes what each tap does.
            List<ShareBean> data = new ArrayList<>();
            data.add(new ShareBean(getDrawable(R.mipmap.r_share_wechat), getString(R.string.share_platform_wechat), "WECHAT"));
            data.add(new ShareBean(getDrawable(R.mipmap.r_share_friendster), getString(R.string.share_platform_moment), "CIRCLE"));
            data.add(new ShareBean(getDrawable(R.mipmap.r_share_qq), getString(R.string.share_platform_qq), "QQ"));
            data.add(new ShareBean(getDrawable(R.mipmap.r_share_friend), "APP好友", "APP"));

            mAdapter = new ShareAdapter(context);
            mAdapter.setData(data);
            mAdapter.setOnItemClickListener(this);

            RecyclerView recyclerView = findViewById(R.id.rv_share_list);
            if (recyclerView != null) {
                // The span count equals the item count, so all four targets sit in a single row.
                recyclerView.setLayoutManager(new GridLayoutManager(context, data.size()));
                recyclerView.setAdapter(mAdapter);
            }

            // The setters below delegate to this holder and return the builder so calls can be
            // chained.
            mData = new ShareData(context);
        }

        public Builder setShareTitle(String shareTitle) {
            mData.setShareTitle(shareTitle);
            return this;
        }

        public Builder setShareDescription(String shareDescription) {
            mData.setShareDescription(shareDescription);
            return this;
        }

        public Builder setShareLogo(String shareLogo) {
            mData.setShareLogo(shareLogo);
            return this;
        }

        public Builder setShareLogo(@DrawableRes int shareLogo) {
            mData.setShareLogo(shareLogo);
            return this;
        }

        public Builder setShareUrl(String shareUrl) {
            mData.setShareUrl(shareUrl);
            return this;
        }

        /**
         * RoomInfo must be Serializable or Parcelable for the putExtra call in onItemClick to
         * compile.
         */
        public Builder setRoomInfo(RoomInfo roomInfo) {
            this.roomInfo = roomInfo;
            return this;
        }

        /**
         * Chooses the action by position, not by the platform key, and relies on the list order
         * built in the constructor.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            ShareBean item = mAdapter.getItem(position);
            String sharePlatform = item.getSharePlatform();
            switch (position) {
                case 0:
                    // Positions 0 and 1 differ only in the last argument to shareWeb; both send
                    // the URL with the same fixed title and summary.
                    WeChatShare.shareWeb(getActivity(), mData.getShareUrl(), "同城速配语音交友", "你附近的她正在这里开派对，一起来嗨吧~", 1);
                    break;
                case 1:
                    WeChatShare.shareWeb(getActivity(), mData.getShareUrl(), "同城速配语音交友", "你附近的她正在这里开派对，一起来嗨吧~", 0);
                    break;
                case 2:
                    // A new Tencent instance is created on every QQ tap from the app id in
                    // AppConfig.
                    Tencent qqTencent = Tencent.createInstance(AppConfig.getQQAppId(), getActivity());
                    shareToQQ(qqTencent);
                    break;
                case 3:
                    // The room info goes to ShareRoomActivity under the "roomInfo" extra key; it
                    // is null if setRoomInfo was never called.
                    startActivity(new Intent(getActivity(), ShareRoomActivity.class).putExtra("roomInfo",roomInfo));
                    break;
                case 5:
                    getSystemService(ClipboardManager.class)
                            .setPrimaryClip(ClipData.newPlainText("url", mData.getShareUrl()));
                    ToastUtils.show(R.string.share_platform_copy_hint);
                    break;
            }

            // Runs after every branch, so a position with no matching case still closes the
            // dialog.
            dismiss();
        }

        /**
         * Builds the QQ share bundle from fixed text, the stored URL and the app's label from
         * AppUtils. The listener ignores the result, error, cancel and warning callbacks.
         */
        private void shareToQQ(Tencent tencent) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", "同城速配语音交友");
            params.putString("summary", "你附近的她正在这里开派对，一起来嗨吧~");
            params.putString("targetUrl", mData.getShareUrl());
            params.putString("appName", AppUtils.getAppName());
            params.putString("cflag", "其它附加功能");
            tencent.shareToQQ(getActivity(), params, new IUiListener() {

                @Override
                public void onComplete(Object o) {}

                @Override
                public void onError(UiError uiError) {}

                @Override
                public void onCancel() {}

                @Override
                public void onWarning(int i) {}

            });
        }

        /**
         * Builds the same fixed title, summary and URL as the QQ share but without the app name or
         * extra flag, and sends them to Qzone.
         */
        private void shareToQZone(Tencent tencent) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", "同城速配语音交友");
            params.putString("summary", "你附近的她正在这里开派对，一起来嗨吧~");
            params.putString("targetUrl", mData.getShareUrl());

            tencent.shareToQzone(getActivity(), params, new IUiListener() {

                @Override
                public void onComplete(Object o) {}

                @Override
                public void onError(UiError uiError) {}

                @Override
                public void onCancel() {}

                @Override
                public void onWarning(int i) {}

            });
        }
    }

    /**
     * Holds share fields for the builder and keeps the context it was created with.
     */
    public static final class ShareData {

        private final Context mContext;
        private String mShareTitle;
        private String mShareDescription;
        private String mShareUrl;

        public ShareData(Context context) {
            mContext = context;

        }

        public void setShareTitle(String shareTitle) {
            mShareTitle = shareTitle;
        }

        public void setShareDescription(String shareDescription) {
            mShareDescription = shareDescription;
        }

        public void setShareLogo(@DrawableRes int shareLogo) {

        }

        public void setShareLogo(String shareLogo) {

        }

        public void setShareUrl(String shareUrl) {
            mShareUrl = shareUrl;
        }

        /**
         * Returns null until setShareUrl is called; callers pass the value on without a check.
         */
        public String getShareUrl(){
            return  mShareUrl;
        }
    }

}
