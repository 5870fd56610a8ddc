/*
 * Builds a full-screen end card around one large image chosen by bigImageType, which only the
 * two-argument constructor sets. The base bind() stores the ad data and end-card material, then
 * calls bindViews(). That picks the image URL (and, for type 4, a separate button image), inserts
 * a full-screen ImageView at the bottom of fl_foreground, and sizes it when ImageLoader reports
 * the bitmap size or a load failure. Type 3 also shows a bottom button whose margin follows the
 * image height, and opens an OMID session over the container. Close and ad views must be passed to
 * setCloseAndAdViews before bind() to be registered, and release() finishes the session.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.helper.ImageLoader;
import com.hs.adx.utils.DisplayUtils;
import com.hs.adx.vast.OmidVerificationResource;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import omid.FriendlyObstructionType;
import omid.OmidAdEvents;
import omid.OmidAdSession;
import omid.OmidAdSessionFactory;
import omid.OmidVerification;

/**
 * 自渲染全屏视频大图终点卡片视图
 */
public class AdxMultiEndCardBigImageView extends BaseAdxMultiEndCardView {

    private static final String TAG = "AdxMultiEndCardBigImageView";

    // 3: 图文+底部按钮，4: 终点卡片图片+按钮图片，5: 单图，6: VAST 图片
    private int bigImageType;

    // Omid容器
    private FrameLayout foregroundLayout;
    // 底部“查看更多”按钮
    private Button moreButton;

    // Omid
    private OmidAdSession omidSession;
    /**
     * Close view supplied by setCloseAndAdViews; it is registered as a close-type friendly
     * obstruction only if it is visible when the type 3 session starts.
     */
    private View closeView;
    /**
     * Ad view supplied by setCloseAndAdViews; it is registered as an other-type friendly
     * obstruction under the same visibility check.
     */
    private RelativeLayout adView;


    /**
     * The base constructor inflates the layout before bigImageType is assigned. That works because
     * the layout id does not depend on it, and the field is read only later, in bindViews().
     */
    public AdxMultiEndCardBigImageView(@NonNull Context context, int bigImageType) {
        super(context);
        this.bigImageType = bigImageType;
    }

    /**
     * Leaves bigImageType at 0, which matches no branch in addImage, so the image URL stays empty.
     */
    public AdxMultiEndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdxMultiEndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hs_adx_full_screen_big_image_end_layout;
    }



    @Override
    protected void bindViews() {
        foregroundLayout = rootView.findViewById(R.id.fl_foreground);
        Context context = getContext();
        addImage(foregroundLayout, context);
    }

    /**
     * Picks the URLs, places the ImageView and starts the async loads. An exception anywhere, such
     * as an empty materials list for types 3 and 5, is logged and skips every later step,
     * including the OMID session and the image load.
     */
    private void addImage(FrameLayout fl_foreground, Context context) {
        String imageUrl = "";
        String endCardBtnImageUrl = "";
        try {
            // Type 4 also needs endCardMaterial; without it no branch matches and both URLs stay
            // empty.
            if (bigImageType == 4 && endCardMaterial != null) {
                imageUrl = endCardMaterial.getImage();
                endCardBtnImageUrl = endCardMaterial.getImageBtn();
            } else if (bigImageType == 6) {
                // 为空时取模板中的 VAST 图片
                imageUrl = adData.getVastImageUrl();
                // The inner catch keeps a missing template or VAST image from aborting the rest of
                // addImage; imageUrl then stays empty.
                if (TextUtils.isEmpty(imageUrl)) {
                    try {
                        AdxTemplateData.Material item = adData.getTemplate().getSectionEnd().getMaterials().get(0);
                        imageUrl = item.getVastImg().getUrl();
                    } catch (Exception ignore) {
                    }
                }
            } else if (bigImageType == 5) {
                AdxTemplateData.Material item = adData.getTemplate().getSectionEnd().getMaterials().get(0);
                AdxTemplateData.ImageMaterial image = item.getImage();
                if (image != null) {
                    imageUrl = image.getUrl();
                }
            } else if (bigImageType == 3) {
                AdxTemplateData.Material item = adData.getTemplate().getSectionEnd().getMaterials().get(0);
                AdxTemplateData.ImgTxtMaterial imgTxtMaterial = item.getImgTxt();
                String btnTxt = "";

                if (imgTxtMaterial != null) {
                    imageUrl = imgTxtMaterial.getUrl();
                    btnTxt = imgTxtMaterial.getBtnTxt();
                }

                // Only type 3 reveals the bottom button, and other types never assign moreButton.
                // That keeps the margin logic in showImageBySize and the button obstruction
                // switched off for them.
                moreButton = rootView.findViewById(R.id.view_more_bottom_btn);
                moreButton.setVisibility(View.VISIBLE);
                // An empty button text keeps the label from the layout.
                if (!TextUtils.isEmpty(btnTxt)) {
                    moreButton.setText(btnTxt);
                }

                moreButton.setOnClickListener(this::onMoreClick);
            }

            Logger.debug(TAG, "mBigImageType = " + bigImageType + ",imageUrl = " + imageUrl + ",endCardBtnImageUrl=" + endCardBtnImageUrl);

            ImageView imageView = new ImageView(context);

            // The ImageView is placed before the load starts because the size callbacks read and
            // rewrite its layout params.
            addImageToLayout(fl_foreground, imageView);
            
            // Moment后加载Omid
            if(bigImageType == 3){
                // Runs after moreButton has been made visible, so the button can be declared as an
                // obstruction. createOmidSession leaves omidSession null when OMID is off, and
                // startOmidSession then returns early.
                createOmidSession(context);
                startOmidSession(foregroundLayout, moreButton);
            }
            
            ImageLoader imageLoader = ImageLoader.getInstance();

            // 加载失败时按默认图片的宽高显示
            imageLoader.loadImage(context, imageUrl, imageView, R.drawable.hs_endcard_default_img, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoadFailed() {
                    // 解析默认图片宽高
                    int defaultImgResId = R.drawable.hs_endcard_default_img;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                    // bitmap is allocated, so a failed load is laid out at the default drawable's
                    // size.
                    BitmapFactory.decodeResource(getResources(), defaultImgResId, options);
                    int originalWidth = options.outWidth; // 原始宽度
                    int originalHeight = options.outHeight; // 原始高度

                    showImageBySize(context, fl_foreground, originalWidth, originalHeight, imageView);
                }

                @Override
                public void onLoadSuccess(int originalWidth, int originalHeight) {
                    showImageBySize(context, fl_foreground, originalWidth, originalHeight, imageView);
                }
            });

            // Only the type 4 branch assigns endCardBtnImageUrl, so the overlay button image
            // exists only for that type.
            if (!TextUtils.isEmpty(endCardBtnImageUrl)) {
                ImageView btnImageView = new ImageView(context);
                // addView without params gives the child FrameLayout's default params (match
                // parent both ways). showButtonImageBySize later casts these params and overwrites
                // them.
                fl_foreground.addView(btnImageView);

                imageLoader.loadImage(context, endCardBtnImageUrl, btnImageView, R.drawable.hs_end_card_big_image_button, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoadFailed() {
                        // 解析默认图片宽高
                        int defaultImgResId = R.drawable.hs_end_card_big_image_button;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeResource(getResources(), defaultImgResId, options);
                        int originalWidth = options.outWidth; // 原始宽度
                        int originalHeight = options.outHeight; // 原始高度

                        showButtonImageBySize(context, fl_foreground, originalWidth, originalHeight, btnImageView);
                    }

                    @Override
                    public void onLoadSuccess(int originalWidth, int originalHeight) {
                        showButtonImageBySize(context, fl_foreground, originalWidth, originalHeight, btnImageView);
                    }
                });
                if (adData != null) {
                    btnImageView.setOnClickListener(this::onImageClick);
                }
            }
        } catch (Exception ex) {
            Logger.info(TAG, "addImage exception =" + ex.getMessage());
        }
    }

    /**
     * Detaching the view from any previous parent first avoids the IllegalStateException that
     * addView throws for a child that already has one. Index 0 puts the image beneath every other
     * child of the container, such as the button image added later.
     */
    private void addImageToLayout(FrameLayout fl_foreground, ImageView imageView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                // 宽高均为全屏，并设置位置为中心
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        layoutParams.gravity = Gravity.CENTER;

        if (imageView.getParent() != null) {
            ViewGroup parent = (ViewGroup) imageView.getParent();
            parent.removeView(imageView);
        }
        fl_foreground.addView(imageView, 0, layoutParams);
    }

    /**
     * The bottom button and the type 4 button image both report the same click type "pic" with an
     * empty value.
     */
    private void onMoreClick(View v) {
        if (clickListener != null) {
            clickListener.onEndCardClick("pic", "");
        }
    }

    private void onImageClick(View v) {
        if (clickListener != null) {
            clickListener.onEndCardClick("pic", "");
        }
    }

    /**
     * Overrides the base no-op so that any OMID session opened for type 3 is finished.
     */
    @Override
    public void release() {
        finishOmidSession();
    }

    /**
     * Fixes the button image at 300dp wide and derives its height from the image's aspect ratio.
     * For example, if 300dp is 900px, a 600x200 image gives scale 3.0 and a height of 300px. The
     * division is done in double, so a zero height gives an infinite scale and a height of 0
     * instead of an exception.
     */
    private void showButtonImageBySize(Context context, FrameLayout fl_foreground, int originalWidth, int originalHeight, ImageView btnImageView) {
        int screenHeight = DisplayUtils.getScreenHeight(context);
        int absoluteWidth = DisplayUtils.dp2px(300);

        double scale = (double) originalWidth / originalHeight;
        int absoluteHeight = (int) (absoluteWidth / scale);

        Logger.info(TAG, "showButtonImageBySize buttonWidth =" + absoluteWidth + ", buttonHeight=" + absoluteHeight);

        FrameLayout.LayoutParams btnParams = (FrameLayout.LayoutParams) btnImageView.getLayoutParams();
        btnParams.width = absoluteWidth;
        btnParams.height = absoluteHeight;
        btnParams.gravity = Gravity.CENTER_HORIZONTAL;

        // The top edge sits at 61% of the screen height, e.g. 1464px on a 2400px screen,
        // horizontally centered over the big image.
        btnParams.topMargin = (int) (screenHeight * 0.61);
        btnImageView.setLayoutParams(btnParams);
        Logger.info(TAG, "showButtonImageBySize topMargin =" + btnParams.topMargin);
    }

    /**
     * Makes the image as wide as the screen with a height scaled from the bitmap and capped at the
     * screen height. For type 3 it then places the bottom button in the space left below the
     * image.
     */
    private void showImageBySize(Context context, FrameLayout fl_foreground, int originalWidth, int originalHeight, ImageView imageView) {

        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);

        double screenScale = (double) screenWidth / screenHeight;
        double imgScale = (double) originalWidth / originalHeight;

        //宽高比大于屏幕的缩放规则
        if (imgScale > screenScale) {
            // An image wider than the screen ratio is shown whole. On a 1080x2400 screen (ratio
            // 0.45), a 1200x800 image (1.5) fits inside, while a 1080x3000 image (0.36) is cropped
            // to fill.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        int imageWidth = screenWidth;
        // 按屏幕宽度等比计算高度
        int imageShowHeight = originalHeight * imageWidth / originalWidth;

        // Integer math with the multiply done first gives 800*1080/1200 = 720px. The 1080x3000
        // case gives 3000, which is capped to 2400.
        imageShowHeight = imageShowHeight > screenHeight ? screenHeight : imageShowHeight;

        Logger.info(TAG, "#showImageBySize imageWidth=" + imageWidth + ",imageShowHeight=" + imageShowHeight);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = imageWidth;
        params.height = imageShowHeight;
        imageView.setLayoutParams(params);
        
        // 根据图片上下的空白区域计算底部按钮的下边距
        if(bigImageType == 3 && moreButton != null) {
            int moreBtnHeight = DisplayUtils.dp2px(89);
            int moreBtnPadding = DisplayUtils.dp2px(46);
            // gap is the empty band below a vertically centered image: 2400/2 - 720/2 = 840px in
            // the example above.
            int gap = screenHeight / 2 - imageShowHeight / 2;
            
            int btnMarginBottom;
            // At density 3 the button takes 267px and the padding 138px. Since 840 - 267 = 573
            // exceeds 138, the margin is 840 - 78 - 138 = 624px. When the band is too small, such
            // as a capped full-height image where gap is 0, a fixed 63dp is used instead.
            if ((gap - moreBtnHeight) > moreBtnPadding) {
                int paddingOffset = DisplayUtils.dp2px(26);
                btnMarginBottom = gap - paddingOffset - moreBtnPadding;
            } else {
                btnMarginBottom = DisplayUtils.dp2px(63);
            }
            
            Logger.debug(TAG, "btnMarginBottom = " + btnMarginBottom);
            
            // Built through the ViewGroup.LayoutParams overload, which carries over only width and
            // height. Any margins or rules the button had from the layout are replaced by those
            // set here, and only a RelativeLayout parent honors these rules.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(moreButton.getLayoutParams());
            params1.bottomMargin = btnMarginBottom;
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            moreButton.setLayoutParams(params1);
        }
    }

    /**
     * Must be called before bind(), since the type 3 OMID session registers these views during
     * bindViews() and never revisits them.
     */
    public void setCloseAndAdViews(ImageView closeView, RelativeLayout adView) {
        this.closeView = closeView;
        this.adView = adView;
    }
    
    /**
     * 创建Omid会话
     */
    private void createOmidSession(Context context) {
        // No session is created without ad data or with OMID turned off, which makes
        // startOmidSession return early.
        if (adData == null || !adData.isOmidEnabled()) {
            return;
        }
        
        try {
            List<OmidVerification> verifications = new ArrayList<>();
            // Each verification resource becomes one OmidVerification, and an empty list still
            // yields a session. A failure here, such as a null resource list, is logged and leaves
            // omidSession null.
            List<OmidVerificationResource> omidResources = adData.getVerificationResources();
            if (!omidResources.isEmpty()) {
                for (OmidVerificationResource resource : omidResources) {
                    OmidVerification verification;
                    verification = new OmidVerification(
                            resource.getVerificationParameters(),
                            resource.getVendorKey(),
                            resource.getJavaScriptResource()
                    );
                    verifications.add(verification);
                }
            }
            
            omidSession = OmidAdSessionFactory.createSession(context, verifications);
        } catch (Exception e) {
            Logger.info(TAG, "createHtmlBannerSession fail e=" + e.getMessage());
        }
    }

    private void startOmidSession(FrameLayout adContainer, Button moreButton) {
        if (omidSession == null) {
            Logger.info(TAG, "Omid session is null, cannot start session");
            return;
        }
        
        try {
            // The foreground container is the measured ad view. Each overlay that is visible at
            // this moment is declared a friendly obstruction so it is not counted as hiding the
            // ad: the bottom button, the close view and the ad view.
            omidSession.registerAdView(adContainer);
            
            if (moreButton != null && moreButton.getVisibility() == View.VISIBLE) {
                omidSession.addFriendlyObstruction(moreButton, FriendlyObstructionType.FOB_OTHER, null);
            }
            
            if (closeView != null &&  closeView.getVisibility() == View.VISIBLE) {
                omidSession.addFriendlyObstruction(closeView, FriendlyObstructionType.FOB_CLOSE_AD, null);
            }
            if (adView != null && adView.getVisibility() == View.VISIBLE) {
                omidSession.addFriendlyObstruction(adView, FriendlyObstructionType.FOB_OTHER, null);
            }
            // The session must start before the load and impression events are sent. The
            // impression is signalled immediately at bind time, not when the image finishes
            // loading.
            omidSession.start();
            OmidAdEvents events = omidSession.getAdEvents();
            events.load();
            events.impressionOccurred();
        } catch (Exception e) {
            Logger.info(TAG, "Failed to start OMID session: " + e.getMessage());
        }
    }
    
    /**
     * 结束Omid会话
     */
    private void finishOmidSession() {
        try {
            // omidSession is set to null only after finish succeeds, so a second release() does
            // nothing. An exception leaves the reference in place.
            if (omidSession != null) {
                omidSession.removeAllFriendlyObstructions();
                omidSession.finish();
                omidSession = null;
            }
        } catch (Exception e) {
            Logger.info(TAG, "Failed to finish OMID session: " + e.getMessage());
        }
    }

}
