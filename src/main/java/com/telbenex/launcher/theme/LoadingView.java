/*
 * A white view drawn by hand. As progress rises, a shadow nine-patch fills across a center bitmap,
 * with a line of text below and three spinning bitmaps plus a hidden top image above. Construction
 * starts a 2000 ms animator that takes progress to 0.8, and a background thread that turns the
 * spinner angle and requests redraws. dismiss cancels that animator and runs progress from 0.8 to
 * 1.0 in 500 ms. It then calls the DismissCallback and sets finished so the thread exits. The
 * listeners and the thread write progress and angle; onDraw only reads them.
 */
package com.telbenex.launcher.theme;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cm.util.DimenUtils;

/**
 * Progress view shown when there is ad to be loaded.
 */
public class LoadingView extends View {

    private Bitmap spinnerSmall;
    private Bitmap spinnerLarge;
    private Bitmap centerImage;
    private NinePatch shadow;
    private Bitmap ninePatchBitmap;
    private Bitmap topBitmap;
    private Bitmap middleBitmap;

    /**
     * These sizes are given in dp and overwritten with pixel values by initViews, so that
     * conversion must run only once per view.
     */
    private float spinnerRadiusSmall = 8.5f;
    private float spinnerRadiusLarge = 16f;
    private float topGap = 4f;
    private float middleGap = 5f;
    private float centerOffsetX = -3f;
    private float topOffset = 30f;
    private float textGap = 10f;
    private float textSize = 12f;

    /**
     * Spinner rotation in degrees, kept between 0 and 360 by nextAngle.
     */
    private float angle = 0;

    private Matrix spinnerMatrixSmall = new Matrix();
    private Matrix spinnerMatrixMiddle = new Matrix();
    private Matrix spinnerMatrixLarge = new Matrix();
    private Matrix centerMatrix = new Matrix();
    private Matrix topMatrix = new Matrix();

    private RectF progressRect = new RectF();

    private String loadingText;
    private Paint textPaint;

    /**
     * Fraction from 0 to 1 of the center bitmap's width that the shadow covers; drawFrame uses at
     * least 0.02.
     */
    float progress;
    /**
     * Stops AnimationThread once set. LoadingEndListener sets it, and so does leaving the window.
     */
    volatile boolean finished;
    Paint spinnerPaint;
    Paint centerPaint;
    Paint fadePaint;

    /**
     * Started by initViews, so it runs from construction until finished becomes true.
     */
    Thread renderThread = new AnimationThread(this);

    private ValueAnimator progressAnimator;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Only values above 360 wrap. Example: 357 becomes 360 and is kept, and the next call gives
     * 363, which resets to 0.
     */
    final float nextAngle() {
        float step = 3;

        angle += step;
        if (angle > 360) {
            angle = 0;
        }
        return angle;
    }

    /**
     * Cancelling stops the startup animator from overwriting progress. The finish run starts at
     * 0.8 whatever the current value, so a dismiss at 1000 ms, with progress near 0.4, jumps the
     * bar to 0.8 before it fills to 1.0.
     */
    private void playFinishAnimation(final DismissCallback callback) {
        progressAnimator.cancel();
        ValueAnimator finishAnimator = ValueAnimator.ofFloat(0.8f, 1.0f);
        finishAnimator.setDuration(500);
        finishAnimator.start();
        finishAnimator.addUpdateListener(new FinishProgressListener(this));
        finishAnimator.addListener(new LoadingEndListener(this, callback));
    }

    /**
     * Order matters: dimensions are converted before anything uses them, bitmaps and paints exist
     * before the render thread starts, and fadePaint starts at alpha 0 so the top bitmap stays
     * invisible until TopBitmapFadeListener raises it.
     */
    private void initViews() {
        spinnerRadiusSmall = DimenUtils.dpToPx(spinnerRadiusSmall);
        spinnerRadiusLarge = DimenUtils.dpToPx(spinnerRadiusLarge);
        topGap = DimenUtils.dpToPx(topGap);
        middleGap = DimenUtils.dpToPx(middleGap);
        centerOffsetX = DimenUtils.dpToPx(centerOffsetX);
        topOffset = DimenUtils.dpToPx(topOffset);
        textGap = DimenUtils.dpToPx(textGap);
        textSize = DimenUtils.dpToPx(textSize);
        setBackgroundColor(Color.WHITE);

        spinnerSmall = BitmapFactory.decodeResource(getResources(), R.drawable.kbd_base_loading_icon);
        middleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.beautify_mediator_loading_icon_bg);
        spinnerLarge = BitmapFactory.decodeResource(getResources(), R.drawable.kbd_base_mediator_loading_icon);
        centerImage = BitmapFactory.decodeResource(getResources(), R.drawable.mediator_loading_cicle_gray);
        ninePatchBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mediator_progress_shadow_circular);
        topBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.adsdk_seperate_info_title_pop_img);

        shadow = new NinePatch(ninePatchBitmap, ninePatchBitmap.getNinePatchChunk(), null);

        loadingText = getResources().getString(R.string.loading_video_or_skip);

        // create paint to draw the spinner
        spinnerPaint = new Paint();
        spinnerPaint.setAntiAlias(true);

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);

        fadePaint = new Paint();
        fadePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        // ARGB hex: an alpha of 0x99 is 153 of 255, about 60% opacity.
        textPaint.setColor(Color.parseColor("#99333333"));

        fadePaint.setAlpha(0);

        // animate progress up to 80%
        startProgressAnimation();

        // animation thread
        renderThread.start();
    }

    /**
     * Every piece is placed relative to the center bitmap, which is centered in the view. Halving
     * expressions such as (getHeight() - h) / 2 are evaluated in integers before becoming float,
     * so 101 / 2 gives 50.
     */
    private void drawFrame(Canvas canvas) {
        // draw center
        float top = (getHeight() - centerImage.getHeight()) / 2;
        float left = (getWidth() - centerImage.getWidth()) / 2;
        centerMatrix.reset();
        centerMatrix.postTranslate(left, top);

        canvas.drawBitmap(centerImage, centerMatrix, centerPaint);

        // draw progress
        float p = progress;
        // The 0.02 floor keeps a sliver of shadow visible at zero progress. For example, a 200 px
        // wide bitmap at progress 0.5 gives a rect 100 px wide.
        if (p < 0.02f) {
            p = 0.02f;
        }
        progressRect.left = left;
        progressRect.right = p * centerImage.getWidth() + left;
        progressRect.top = top;
        progressRect.bottom = centerImage.getHeight() + top;
        shadow.draw(canvas, progressRect);

        top += centerImage.getHeight();

        // drawText takes a baseline, so the baseline sits one full font height (bottom minus top)
        // below the gap under the center bitmap.
        top += textGap;
        float textWidth = textPaint.measureText(loadingText);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        top += fontTotalHeight;
        float textTop = top;
        float textLeft = (getWidth() - textWidth) / 2f;
        canvas.drawText(loadingText, textLeft, textTop, textPaint);

        // draw top bitmap
        top = (getHeight() - centerImage.getHeight()) / 2;
        // The top bitmap's bottom edge ends topOffset above the center bitmap.
        top -= topOffset + topBitmap.getHeight();
        float topLeft = (getWidth() - topBitmap.getWidth()) / 2;
        topMatrix.reset();
        topMatrix.postTranslate(topLeft, top);

        canvas.drawBitmap(topBitmap, topMatrix, fadePaint);


        // draw small spinner
        top = (getHeight() - centerImage.getHeight()) / 2;
        // The small spinner's bottom sits spinnerRadiusSmall above the center bitmap, and the
        // spinner is centered horizontally.
        top -= spinnerRadiusSmall + spinnerSmall.getHeight();
        left = (getWidth() - spinnerSmall.getWidth()) / 2;

        float spinnerAnchorX = spinnerSmall.getWidth() / 2;
        float spinnerAnchorY = spinnerSmall.getHeight() / 2;

        spinnerMatrixSmall.reset();
        // Translating to the anchor, rotating, translating back and then moving into place spins
        // the bitmap about its own center; 360 - angle turns it opposite to the other two.
        spinnerMatrixSmall.postTranslate(-spinnerAnchorX, -spinnerAnchorY);
        spinnerMatrixSmall.postRotate(360f - angle);
        spinnerMatrixSmall.postTranslate(spinnerAnchorX, spinnerAnchorY);
        spinnerMatrixSmall.postTranslate(left, top);

        canvas.drawBitmap(spinnerSmall, spinnerMatrixSmall, spinnerPaint);


        // draw middle spinner
        float middleTop = top - middleBitmap.getHeight() + spinnerRadiusLarge;
        // The middle bitmap's right edge sits topGap left of the view's center, and its bottom
        // lands spinnerRadiusLarge below the small spinner's top.
        left = getWidth() / 2 - middleBitmap.getWidth() - topGap;
        spinnerAnchorX = middleBitmap.getWidth() / 2;
        spinnerAnchorY = middleBitmap.getHeight() / 2;

        spinnerMatrixMiddle.reset();
        spinnerMatrixMiddle.postTranslate(-spinnerAnchorX, -spinnerAnchorY);
        spinnerMatrixMiddle.postRotate(angle);
        spinnerMatrixMiddle.postTranslate(spinnerAnchorX, spinnerAnchorY);
        spinnerMatrixMiddle.postTranslate(left, middleTop);

        canvas.drawBitmap(middleBitmap, spinnerMatrixMiddle, spinnerPaint);

        // draw big spinner
        top -= spinnerLarge.getHeight();
        // The large spinner's bottom lands middleGap below the small spinner's top; its left edge
        // is the center plus centerOffsetX, which is negative and so shifts it left.
        top += middleGap;
        left = getWidth() / 2 + centerOffsetX;
        spinnerAnchorX = spinnerLarge.getWidth() / 2;
        spinnerAnchorY = spinnerLarge.getHeight() / 2;

        spinnerMatrixLarge.reset();
        spinnerMatrixLarge.postTranslate(-spinnerAnchorX, -spinnerAnchorY);
        spinnerMatrixLarge.postRotate(angle);
        spinnerMatrixLarge.postTranslate(spinnerAnchorX, spinnerAnchorY);
        spinnerMatrixLarge.postTranslate(left, top);

        canvas.drawBitmap(spinnerLarge, spinnerMatrixLarge, spinnerPaint);
    }

    /**
     * Runs once with no repeat, so the bar holds at 80% until dismiss. If dismiss starts sooner,
     * it cancels this animator first.
     */
    private void startProgressAnimation() {
        progressAnimator = ValueAnimator.ofFloat(0.0f, 0.8f);
        progressAnimator.setDuration(2000);
        progressAnimator.start();

        progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
    }

    /**
     * Plays two 250 ms steps in sequence: a value falling from 1 to 0 through SpinnerFadeListener,
     * then the top bitmap fading in from 0 to 1. FadeEndListener calls the callback once both have
     * ended, 500 ms in all.
     */
    private void playOutro(final DismissCallback callback) {
        AnimatorSet fadeOutSet = new AnimatorSet();
        ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnimator.setDuration(250);
        fadeOutAnimator.addUpdateListener(new SpinnerFadeListener(this));

        ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnimator.setDuration(250);
        fadeInAnimator.addUpdateListener(new TopBitmapFadeListener(this));

        fadeOutSet.play(fadeOutAnimator).before(fadeInAnimator);
        fadeOutSet.start();
        fadeOutSet.addListener(new FadeEndListener(this, callback));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        finished = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawFrame(canvas);
    }

    /**
     * Only the progress animation changes here; the callback runs through LoadingEndListener when
     * the 500 ms finish animator ends.
     */
    public void dismiss(DismissCallback callback) {
        playFinishAnimation(callback);
    }
}
