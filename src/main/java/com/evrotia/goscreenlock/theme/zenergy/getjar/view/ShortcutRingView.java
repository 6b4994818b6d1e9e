/*
 * Builds a lock-screen ring as one FrameLayout: a center lock icon over a ring, six shortcut
 * images around it, and six slot icons that the user drags onto the center. The constructor loads
 * an optional saved picture, which it clips to an oval. It also builds every animation and adds
 * the children; the add order fixes the drawing order. layoutViews then places the fixed layers,
 * and resetSlots places the slots and must run before the first touch. onTouch then drives a drag
 * that either triggers the six slide-outs or sends the slot back. currentSlot, animating and
 * draggedView carry that gesture's state between ACTION_DOWN, ACTION_MOVE, the release and the
 * animation callbacks. onClick toggles the center TimeView with an expand or collapse animation,
 * and recycleBitmaps frees the decoded images.
 */
package com.evrotia.goscreenlock.theme.zenergy.getjar.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.evrotia.goscreenlock.theme.zenergy.getjar.R;
import com.evrotia.goscreenlock.theme.zenergy.getjar.util.DisplayUtil;
import com.evrotia.goscreenlock.theme.zenergy.getjar.util.MyProvider;

public final class ShortcutRingView extends FrameLayout implements OnClickListener, OnTouchListener {
    final float aspectRatio = 1.8f;
    /**
     * Target size in pixels for the decoded center picture, and also the fixed size of lockIcon in
     * layoutViews, so the oval bitmap fills the icon exactly.
     */
    int targetWidth = DisplayUtil.dp2px(150);
    int targetHeight = DisplayUtil.dp2px(150);
    /**
     * Index of the slot being dragged, or -1 when none is selected; resetSlots leaves it at -1 and
     * ACTION_DOWN sets it from the hit test.
     */
    int currentSlot;
    /**
     * Touch position at ACTION_DOWN in the same shifted raw-screen coordinates onTouch uses, so
     * ACTION_MOVE can compute the finger's offset from it.
     */
    float touchDownX;
    float touchDownY;
    /**
     * Bounds of the dragged slot at ACTION_DOWN; each ACTION_MOVE offsets these four values by the
     * finger's movement instead of accumulating small steps.
     */
    int dragLeft;
    int dragTop;
    int dragRight;
    int dragBottom;
    /**
     * Remembers whether the last ACTION_MOVE was inside the drop zone, so the vibration fires once
     * on entry and not on every move inside it.
     */
    boolean inDropZone = false;
    /**
     * True from the start of a slide-out or return animation until its end callback; while set,
     * ACTION_DOWN is refused so a new drag cannot start mid-animation.
     */
    boolean animating = false;
    /**
     * Slot view picked at ACTION_DOWN; ACTION_MOVE and the release branch read it without a null
     * check, so they rely on an accepted ACTION_DOWN earlier in the gesture.
     */
    View draggedView;
    ImageView unlock1View;
    Bitmap unlock1Bitmap;
    ImageView unlock2View;
    Bitmap unlock2Bitmap;
    ImageView unlock5View;
    Bitmap unlock5Bitmap;
    ImageView phoneSlot;
    ImageView musicSlot;
    ImageView homeSlot;
    ImageView smsSlot;
    ImageView cameraSlot;
    ImageView gallerySlot;
    FrameLayout.LayoutParams phoneSlotParams;
    FrameLayout.LayoutParams musicSlotParams;
    FrameLayout.LayoutParams homeSlotParams;
    FrameLayout.LayoutParams smsSlotParams;
    FrameLayout.LayoutParams cameraSlotParams;
    FrameLayout.LayoutParams gallerySlotParams;
    ImageView lockIcon;
    Bitmap tempBitmap;
    TimeView centerButton;
    Bitmap backgroundBitmap;
    ImageView musicImage;
    Bitmap musicBitmap;
    ImageView homeImage;
    Bitmap homeBitmap;
    ImageView smsImage;
    Bitmap smsBitmap;
    ImageView phoneImage;
    Bitmap phoneBitmap;
    ImageView picImage;
    Bitmap picBitmap;
    ImageView cameraImage;
    Bitmap cameraBitmap;
    AnimationSet expandSet;
    AnimationSet collapseSet;
    Animation ringRotateAnim;
    Animation lockIconRotateAnim;
    Animation ringSpinAnim;
    Animation lockIconSpinAnim;
    Animation moveDownLeftAnim;
    Animation moveUpAnim;
    Animation moveUpLeftAnim;
    Animation moveUpRightAnim;
    Animation moveDownAnim;
    Animation moveDownRightAnim;
    /**
     * Circular copy of tempBitmap used as the lock icon image; it stays null when the saved
     * picture could not be loaded, and then the default icon logic applies.
     */
    Bitmap ovalBitmap;
    /**
     * Shared by both decode passes in loadScaledBitmap: the bounds pass fills outWidth/outHeight,
     * and the later passes read inSampleSize back from the same object.
     */
    BitmapFactory.Options decodeOptions;
    Context context;

    /**
     * Children are added bottom to top, because a FrameLayout draws later children over earlier
     * ones. The order is shortcut images, background, center TimeView, unlock5View, lockIcon, the
     * six slots, unlock2View, and last unlock1View on top.
     */
    public ShortcutRingView(final Context context) {
        super(context);
        this.context = context;
        decodeOptions = new BitmapFactory.Options();

        // //////////////////////////////////////////////////////////////////////
        // Load the saved picture from the files dir and clip it
        // to an oval bitmap.
        // //////////////////////////////////////////////////////////////////////
        tempBitmap = loadScaledBitmap(this.context.getFilesDir() + "/temp.jpg");
        // When temp.jpg is missing or fails to decode, loadScaledBitmap returns null, so no oval
        // is built and lockIcon falls back to the provider flag further down.
        if (tempBitmap != null) {
            // The shader paints the picture inside the oval shape, and the oval's bounds equal the
            // bitmap's size. Because loadScaledBitmap returns a targetWidth x targetHeight bitmap,
            // the result is a circle inscribed in that square.
            final Shader shader = new BitmapShader(tempBitmap, TileMode.CLAMP, TileMode.CLAMP);
            final ShapeDrawable bitmapDrawable = new ShapeDrawable(new OvalShape());
            bitmapDrawable.getPaint().setShader(shader);
            bitmapDrawable.setBounds(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());
            // ARGB_8888 keeps an alpha channel, so pixels outside the oval stay transparent in the
            // new bitmap and only the circle is drawn.
            ovalBitmap = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(), Config.ARGB_8888);
            final Canvas canvas = new Canvas(ovalBitmap);
            bitmapDrawable.draw(canvas);
        }

        // //////////////////////////////////////////////////////////////////////
        // Create the animations that move the shortcut icons away
        // and the ones that spin, expand and collapse the center button.
        // //////////////////////////////////////////////////////////////////////
        moveDownAnim = new TranslateAnimation(0, 0, 0, DisplayUtil.dp2px(180));
        // All six slide-outs share this 300 ms duration; the existing note below depends on their
        // end callbacks firing together.
        moveDownAnim.setDuration(300);
        moveDownAnim.setFillAfter(true);
        // The six slide-outs start together in onTouch with the same 300 ms, so the end callbacks
        // of moveDownAnim and moveUpAnim act for all of them. moveUpAnim's ActionAnimationListener
        // sends the unlock broadcast; this one clears animating and swaps
        // the dropped shortcut image for its slot. Slot numbers are 0 home, 1 sms, 2 camera, 3
        // music, 4 gallery (picImage) and 5 phone; layoutSlot and onTouch use the same mapping.
        moveDownAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                animating = false;
                if (currentSlot == 0) {
                    homeImage.setVisibility(INVISIBLE);
                    homeSlot.setVisibility(VISIBLE);
                } else if (currentSlot == 1) {
                    smsImage.setVisibility(INVISIBLE);
                    smsSlot.setVisibility(VISIBLE);
                } else if (currentSlot == 2) {
                    cameraImage.setVisibility(INVISIBLE);
                    cameraSlot.setVisibility(VISIBLE);
                } else if (currentSlot == 3) {
                    musicImage.setVisibility(INVISIBLE);
                    musicSlot.setVisibility(VISIBLE);
                } else if (currentSlot == 4) {
                    picImage.setVisibility(INVISIBLE);
                    gallerySlot.setVisibility(VISIBLE);
                } else if (currentSlot == 5) {
                    phoneImage.setVisibility(INVISIBLE);
                    phoneSlot.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        }
        );

        // Each diagonal slide-out moves 100 dp on both axes, and the straight ones move 180 dp
        // vertically. Their signs match where layoutViews puts each image, so every image moves
        // away from the center.
        moveDownRightAnim = new TranslateAnimation(0, DisplayUtil.dp2px(100), 0, DisplayUtil.dp2px(100));
        moveDownRightAnim.setDuration(300);
        moveDownRightAnim.setFillAfter(true);

        moveUpRightAnim = new TranslateAnimation(0, DisplayUtil.dp2px(100), 0, -DisplayUtil.dp2px(100));
        moveUpRightAnim.setDuration(300);
        moveUpRightAnim.setFillAfter(true);

        moveUpAnim = new TranslateAnimation(0, 0, 0, -DisplayUtil.dp2px(180));
        moveUpAnim.setDuration(300);
        moveUpAnim.setFillAfter(true);
        // This listener receives the view itself, so the unlock action can reach back into it once
        // the slide-outs finish.
        moveUpAnim.setAnimationListener(new ActionAnimationListener(this));

        moveUpLeftAnim = new TranslateAnimation(0, -DisplayUtil.dp2px(100), 0, -DisplayUtil.dp2px(100));
        moveUpLeftAnim.setDuration(300);
        moveUpLeftAnim.setFillAfter(true);

        moveDownLeftAnim = new TranslateAnimation(0, -DisplayUtil.dp2px(100), 0, DisplayUtil.dp2px(100));
        moveDownLeftAnim.setDuration(300);
        moveDownLeftAnim.setFillAfter(true);

        // Turns a full -360 degrees, counter-clockwise, about the view's own center (0.5, 0.5
        // relative to self). The linear interpolator and infinite RESTART repeat give a steady
        // spin of one turn per 3000 ms.
        ringSpinAnim = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ringSpinAnim.setInterpolator(new LinearInterpolator());
        ringSpinAnim.setDuration(3000);
        ringSpinAnim.setRepeatCount(Animation.INFINITE);
        ringSpinAnim.setRepeatMode(Animation.RESTART);

        lockIconSpinAnim = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        lockIconSpinAnim.setInterpolator(new LinearInterpolator());
        lockIconSpinAnim.setDuration(3000);
        lockIconSpinAnim.setRepeatCount(Animation.INFINITE);
        lockIconSpinAnim.setRepeatMode(Animation.RESTART);

        // ringRotateAnim and lockIconRotateAnim are the one-shot 200 ms turns started by onClick.
        // Only the lock icon's animation has a listener, and because both share the same duration
        // its end decides for both views whether the continuous spin resumes.
        ringRotateAnim = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ringRotateAnim.setInterpolator(new DecelerateInterpolator());
        ringRotateAnim.setDuration(200);
        lockIconRotateAnim = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        lockIconRotateAnim.setInterpolator(new DecelerateInterpolator());
        lockIconRotateAnim.setDuration(200);
        lockIconRotateAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Same rule as updateSpinAnimation: battery state 1 spins continuously, and any
                // other value stops both views.
                if (DisplayUtil.settings.getBatteryState() == 1) {
                    lockIcon.startAnimation(lockIconSpinAnim);
                    unlock1View.startAnimation(ringSpinAnim);
                } else if (DisplayUtil.settings.getBatteryState() != 1 && lockIcon != null) {
                    lockIcon.clearAnimation();
                    unlock1View.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        }
        );

        // grow scales the center button from nothing to full size about its center over 200 ms.
        ScaleAnimation grow = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // getInterpolation runs for each animation frame, so clearIconAnimations is called
        // repeatedly while grow runs. That clears the lock icon and ring animations and calls
        // centerButton.pause() throughout the expansion.
        grow.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float d) {
                clearIconAnimations();
                // Quadratic ease-out: d = 0.5 gives 1 - 0.25 = 0.75, so three quarters of the
                // growth is done at half the time.
                return 1 - (1 - d) * (1 - d);
            }
        }
        );

        grow.setDuration(200);
        // Two full counter-clockwise turns over 400 ms; its timing curve comes from
        // RevealInterpolator, which also receives this view.
        Animation spin = new RotateAnimation(0, -720, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setInterpolator(new RevealInterpolator(this));
        spin.setDuration(400);
        // false means the children do not share an interpolator, so grow keeps its ease-out and
        // spin keeps its own curve. The set lasts as long as its longest child, 400 ms.
        expandSet = new AnimationSet(false);
        expandSet.addAnimation(grow);
        expandSet.addAnimation(spin);

        // The collapse reverses the expand: it shrinks to nothing over 300 ms, speeding up, while
        // it spins one turn the opposite way (+360 degrees) over 400 ms.
        ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setInterpolator(new AccelerateInterpolator());
        shrink.setDuration(300);
        spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        spin.setInterpolator(new DecelerateInterpolator());
        spin.setDuration(400);
        collapseSet = new AnimationSet(false);
        collapseSet.addAnimation(shrink);
        collapseSet.addAnimation(spin);
        // Hiding the center button at the end makes onClick's visibility test pick expandSet on
        // the next click.
        collapseSet.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                centerButton.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        }
        );

        // //////////////////////////////////////////////////////////////////////
        // Decode the shortcut icons and add them as children to this view
        // //////////////////////////////////////////////////////////////////////
        cameraImage = new ImageView(this.context);
        cameraBitmap = DisplayUtil.decodeBitmap(this.context.getResources(), R.drawable.unlock_camera);
        cameraImage.setImageBitmap(cameraBitmap);
        addView(cameraImage);

        phoneImage = new ImageView(this.context);
        phoneBitmap = DisplayUtil.decodeBitmap(this.context.getResources(), R.drawable.unlock_phone);
        phoneImage.setImageBitmap(phoneBitmap);
        addView(phoneImage);

        smsImage = new ImageView(this.context);
        smsBitmap = DisplayUtil.decodeBitmap(this.context.getResources(), R.drawable.unlock_sms);
        smsImage.setImageBitmap(smsBitmap);
        addView(smsImage);

        picImage = new ImageView(this.context);
        picBitmap = DisplayUtil.decodeBitmap(this.context.getResources(), R.drawable.unlock_pic);
        picImage.setImageBitmap(picBitmap);
        addView(picImage);

        homeImage = new ImageView(this.context);
        homeBitmap = DisplayUtil.decodeBitmap(this.context.getResources(), R.drawable.unlock_home);
        homeImage.setImageBitmap(homeBitmap);
        addView(homeImage);

        musicImage = new ImageView(this.context);
        musicBitmap = DisplayUtil.decodeBitmap(this.context.getResources(), R.drawable.unlock_music);
        musicImage.setImageBitmap(musicBitmap);
        addView(musicImage);

        // The background is centered with wrap-content size and drawn over the six shortcut
        // images.
        ImageView background = new ImageView(this.context);
        backgroundBitmap = DisplayUtil.decodeBitmap(this.context.getResources(), R.drawable.unlock_bg);
        background.setImageBitmap(backgroundBitmap);
        addView(background);
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        bgParams.gravity = Gravity.CENTER;
        background.setLayoutParams(bgParams);

        // //////////////////////////////////////////////////////////////////////
        // Add the center TimeView
        // //////////////////////////////////////////////////////////////////////
        centerButton = new TimeView(this.context);
        centerButton.setVisibility(INVISIBLE);
        addView(centerButton);

        // //////////////////////////////////////////////////////////////////////
        // Decode the remaining images, add the image views as children
        // and set the click listener on the center lock icon.
        // //////////////////////////////////////////////////////////////////////
        unlock5View = new ImageView(this.context);
        unlock5Bitmap = DisplayUtil.decodeBitmap(this.context.getResources(), R.drawable.unlock_5);
        unlock5View.setImageBitmap(unlock5Bitmap);
        addView(unlock5View);

        // //////////////////////////////////////////////////////////////////////
        // Read the center image flag from the content provider.
        // //////////////////////////////////////////////////////////////////////
        int selectedImageType = 0;
        Cursor cursor = this.context.getContentResolver().query(MyProvider.CONTENT_URI, null, null,
                null, null);
        if (cursor != null) {
            try {
                // On an empty cursor moveToFirst returns false and getString throws; parseInt
                // throws on a non-numeric string. Both land in the catch, and the finally block
                // closes the cursor on every path.
                cursor.moveToFirst();
                selectedImageType = Integer.parseInt(cursor.getString(0));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        lockIcon = new ImageView(this.context);
        // A saved picture takes precedence over the provider flag. With no picture and a flag
        // other than 1, lockIcon is added with no image.
        if (ovalBitmap == null) {
            // //////////////////////////////////////////////////////////////////////
            // No saved picture: show the default lock icon when the
            // flag from the content provider is 1.
            // //////////////////////////////////////////////////////////////////////
            if (selectedImageType == 1) {
                lockIcon.setImageResource(R.drawable.unlock_3);
            }
        } else {
            // //////////////////////////////////////////////////////////////////////
            // Use the oval clipped picture as the image for the center button.
            // //////////////////////////////////////////////////////////////////////
            lockIcon.setImageBitmap(ovalBitmap);
        }
        addView(lockIcon);

        // The slots are added after lockIcon so that a dragged slot draws over the center. They
        // start visible until resetSlots calls layoutSlot, which hides each one.
        homeSlot = new ImageView(this.context);
        homeSlot.setImageResource(R.drawable.kongjianhome);
        addView(homeSlot);

        musicSlot = new ImageView(this.context);
        musicSlot.setImageResource(R.drawable.kongjianmusic);
        addView(musicSlot);

        cameraSlot = new ImageView(this.context);
        cameraSlot.setImageResource(R.drawable.kongjiancamera);
        addView(cameraSlot);

        phoneSlot = new ImageView(this.context);
        phoneSlot.setImageResource(R.drawable.kongjianphone);
        addView(phoneSlot);

        smsSlot = new ImageView(this.context);
        smsSlot.setImageResource(R.drawable.kongjiansms);
        addView(smsSlot);

        gallerySlot = new ImageView(this.context);
        gallerySlot.setImageResource(R.drawable.kongjiangallery);
        addView(gallerySlot);

        unlock2View = new ImageView(this.context);
        unlock2Bitmap = DisplayUtil.decodeBitmap(this.context.getResources(), R.drawable.unlock_2);
        unlock2View.setImageBitmap(unlock2Bitmap);
        addView(unlock2View);
        // With a custom oval picture in the center, unlock2View is hidden so it does not draw over
        // the picture; with no picture it stays visible.
        if (ovalBitmap != null) {
            unlock2View.setVisibility(INVISIBLE);
        }

        // unlock1View is the ring that the spin animations turn, added last so it draws above
        // every other child.
        unlock1View = new ImageView(this.context);
        unlock1Bitmap = DisplayUtil.decodeBitmap(this.context.getResources(), R.drawable.unlock_1);
        unlock1View.setImageBitmap(unlock1Bitmap);
        addView(unlock1View);

        // Clicks are handled only on the lock icon, while drags are read by a touch listener on
        // this whole view.
        lockIcon.setOnClickListener(this);
        setOnTouchListener(this);
        // FIT_XY stretches each shortcut bitmap to the fixed width and height that layoutViews
        // gives it, ignoring the bitmap's own aspect.
        phoneImage.setScaleType(ScaleType.FIT_XY);
        cameraImage.setScaleType(ScaleType.FIT_XY);
        smsImage.setScaleType(ScaleType.FIT_XY);
        homeImage.setScaleType(ScaleType.FIT_XY);
        musicImage.setScaleType(ScaleType.FIT_XY);
        picImage.setScaleType(ScaleType.FIT_XY);
    }

    /**
     * Decodes the file, scaled and center-cropped to the target size.
     */
    private Bitmap loadScaledBitmap(String file) {
        try {
            Bitmap bm = null;
            int numTries = 0;

            // //////////////////////////////////////////////////////////////////////
            // Set the options to decode bounds only
            // The decode simply loads the file info in the options input
            // //////////////////////////////////////////////////////////////////////
            decodeOptions.inSampleSize = 1;
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight in
            // decodeOptions; the picture itself is decoded later.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, decodeOptions);

            // //////////////////////////////////////////////////////////////////////
            // Determine the image scale needed to crop the image to
            // fill the target width and height
            // //////////////////////////////////////////////////////////////////////
            decodeOptions.inSampleSize = Math.max((int) ((float) decodeOptions.outWidth / targetWidth),
                    (int) ((float) decodeOptions.outHeight / targetHeight));

            // //////////////////////////////////////////////////////////////////////
            // Sample size must be at least 1
            // //////////////////////////////////////////////////////////////////////
            if (decodeOptions.inSampleSize == 0) {
                decodeOptions.inSampleSize = 1;
            }

            // //////////////////////////////////////////////////////////////////////
            // Load the bitmap info, scale and crop
            // //////////////////////////////////////////////////////////////////////
            decodeOptions.inJustDecodeBounds = false;
            // Allows up to five decode attempts, doubling the sample size after each
            // OutOfMemoryError; from 4 that is 4, 8, 16, 32 and 64.
            while (numTries < 5) {
                try {
                    bm = BitmapFactory.decodeFile(file, decodeOptions);
                    if (bm == null) {
                        return null;
                    }
                    // Taking the larger of the two ratios scales the image to cover the target on
                    // both axes, so only the excess on one axis has to be cropped.
                    final float scale = Math.max((float) targetWidth / bm.getWidth(), (float) targetHeight / bm.getHeight());
                    final Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);

                    bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                    // >> 1 halves the excess so the crop is centered; a negative excess is raised
                    // to 0 so the crop starts at the edge.
                    final int cropX = ((bm.getWidth() - targetWidth) >> 1);
                    final int x = cropX < 0 ? 0 : cropX;
                    final int cropY = ((bm.getHeight() - targetHeight) >> 1);
                    final int y = cropY < 0 ? 0 : cropY;
                    // The returned bitmap is always exactly targetWidth x targetHeight, which the
                    // oval clipping in the constructor relies on.
                    return Bitmap.createBitmap(bm, x, y, targetWidth, targetHeight);
                } catch (final OutOfMemoryError e) {
                    // double sample size and try again
                    decodeOptions.inSampleSize <<= 1;
                    numTries++;
                } catch (final Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // Reached only after five out-of-memory failures in a row.
            return null;
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the parent and centers every fixed layer. With CENTER gravity in a FrameLayout, a
     * positive topMargin moves a child down and a positive leftMargin moves it right from the
     * centered spot. Every margin here is therefore an offset from the center, and onTouch
     * measures against the same center.
     */
    public final void layoutViews() {
        FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        fillParams.gravity = Gravity.CENTER;
        setLayoutParams(fillParams);

        // lockIcon is given exactly targetWidth x targetHeight so the oval picture is shown
        // without scaling.
        FrameLayout.LayoutParams lockParams = new FrameLayout.LayoutParams(
                targetWidth,
                targetHeight);
        lockParams.gravity = Gravity.CENTER;

        FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        wrapParams.gravity = Gravity.CENTER;
        unlock5View.setLayoutParams(wrapParams);
        lockIcon.setLayoutParams(lockParams);
        unlock2View.setLayoutParams(wrapParams);
        unlock1View.setLayoutParams(wrapParams);

        // cameraImage goes up and right, homeImage below, smsImage down and right, phoneImage down
        // and left, picImage up and left, and musicImage above. The slide-out directions depend on
        // these placements.
        FrameLayout.LayoutParams cameraParams = new FrameLayout.LayoutParams(
                DisplayUtil.dp2px(128),
                DisplayUtil.dp2px(320));
        cameraParams.gravity = Gravity.CENTER;
        cameraParams.topMargin = -DisplayUtil.dp2px(161.11111f);
        cameraParams.leftMargin = DisplayUtil.dp2px(110.55556f);
        cameraImage.setLayoutParams(cameraParams);

        FrameLayout.LayoutParams homeParams = new FrameLayout.LayoutParams(
                DisplayUtil.dp2px(360),
                DisplayUtil.dp2px(227));
        homeParams.gravity = Gravity.CENTER;
        homeParams.topMargin = DisplayUtil.dp2px(200.83334f);
        homeParams.leftMargin = DisplayUtil.dp2px(0);
        homeImage.setLayoutParams(homeParams);

        FrameLayout.LayoutParams smsParams = new FrameLayout.LayoutParams(
                DisplayUtil.dp2px(128),
                DisplayUtil.dp2px(320));
        smsParams.gravity = Gravity.CENTER;
        smsParams.topMargin = DisplayUtil.dp2px(161.11111f);
        smsParams.leftMargin = DisplayUtil.dp2px(110.55556f);
        smsImage.setLayoutParams(smsParams);

        FrameLayout.LayoutParams phoneParams = new FrameLayout.LayoutParams(
                DisplayUtil.dp2px(125),
                DisplayUtil.dp2px(320));
        phoneParams.gravity = Gravity.CENTER;
        phoneParams.topMargin = DisplayUtil.dp2px(161.11111f);
        phoneParams.leftMargin = -DisplayUtil.dp2px(113.05556f);
        phoneImage.setLayoutParams(phoneParams);

        FrameLayout.LayoutParams picParams = new FrameLayout.LayoutParams(
                DisplayUtil.dp2px(125),
                DisplayUtil.dp2px(320));
        picParams.gravity = Gravity.CENTER;
        picParams.topMargin = -DisplayUtil.dp2px(161.11111f);
        picParams.leftMargin = -DisplayUtil.dp2px(113.05556f);
        picImage.setLayoutParams(picParams);

        FrameLayout.LayoutParams musicParams = new FrameLayout.LayoutParams(
                DisplayUtil.dp2px(360),
                DisplayUtil.dp2px(223));
        musicParams.gravity = Gravity.CENTER;
        musicParams.topMargin = -DisplayUtil.dp2px(205);
        musicParams.leftMargin = DisplayUtil.dp2px(0);
        musicImage.setLayoutParams(musicParams);

        // Passes layout on to the center button once this view's own children are placed.
        if (centerButton != null) {
            centerButton.layoutViews();
        }
    }

    /**
     * Places the slot chosen by currentSlot at its offset from the center and hides it. Each
     * slot's params object is created once and reused, so onTouch's hit test and its return
     * animation read the same margins. For example, the sms slot sits 151 dp right of and 74 dp
     * below the center. A currentSlot outside 0 to 5, such as -1, matches no case and changes
     * nothing.
     */
    final void layoutSlot() {
        switch (currentSlot) {
            case 0:
                if (homeSlotParams == null) {
                    homeSlotParams = new FrameLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    homeSlotParams.gravity = Gravity.CENTER;
                }
                homeSlotParams.topMargin = DisplayUtil.dp2px(179);
                homeSlotParams.leftMargin = -DisplayUtil.dp2px(5);
                homeSlot.setLayoutParams(homeSlotParams);
                homeSlot.setVisibility(INVISIBLE);
                break;

            case 1:
                if (smsSlotParams == null) {
                    smsSlotParams = new FrameLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    smsSlotParams.gravity = Gravity.CENTER;
                }
                smsSlotParams.topMargin = DisplayUtil.dp2px(74);
                smsSlotParams.leftMargin = DisplayUtil.dp2px(151);
                smsSlot.setLayoutParams(smsSlotParams);
                smsSlot.setVisibility(INVISIBLE);
                break;

            case 2:
                if (cameraSlotParams == null) {
                    cameraSlotParams = new FrameLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    cameraSlotParams.gravity = Gravity.CENTER;
                }
                cameraSlotParams.topMargin = -DisplayUtil.dp2px(100);
                cameraSlotParams.leftMargin = DisplayUtil.dp2px(146);
                cameraSlot.setLayoutParams(cameraSlotParams);
                cameraSlot.setVisibility(INVISIBLE);
                break;

            case 3:
                if (musicSlotParams == null) {
                    musicSlotParams = new FrameLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    musicSlotParams.gravity = Gravity.CENTER;
                }
                musicSlotParams.topMargin = -DisplayUtil.dp2px(188);
                musicSlotParams.leftMargin = -DisplayUtil.dp2px(5);
                musicSlot.setLayoutParams(musicSlotParams);
                musicSlot.setVisibility(INVISIBLE);
                break;

            case 4:
                if (gallerySlotParams == null) {
                    gallerySlotParams = new FrameLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    gallerySlotParams.gravity = Gravity.CENTER;
                }
                gallerySlotParams.topMargin = -DisplayUtil.dp2px(101);
                gallerySlotParams.leftMargin = -DisplayUtil.dp2px(154);
                gallerySlot.setLayoutParams(gallerySlotParams);
                gallerySlot.setVisibility(INVISIBLE);
                break;

            case 5:
                if (phoneSlotParams == null) {
                    phoneSlotParams = new FrameLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    phoneSlotParams.gravity = Gravity.CENTER;
                }
                phoneSlotParams.topMargin = DisplayUtil.dp2px(73);
                phoneSlotParams.leftMargin = -DisplayUtil.dp2px(153);
                phoneSlot.setLayoutParams(phoneSlotParams);
                phoneSlot.setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * Must run before the first touch, because onTouch reads all six slot params and only
     * layoutSlot creates them. It ends with currentSlot at -1 so no slot counts as selected.
     * clearAnimation then drops the filled slide-out offsets, and the shortcut image that a drop
     * hid is shown again.
     */
    public final void resetSlots() {
        currentSlot = 0;
        layoutSlot();
        currentSlot = 1;
        layoutSlot();
        currentSlot = 2;
        layoutSlot();
        currentSlot = 3;
        layoutSlot();
        currentSlot = 4;
        layoutSlot();
        currentSlot = 5;
        layoutSlot();
        currentSlot = -1;

        homeImage.clearAnimation();
        smsImage.clearAnimation();
        cameraImage.clearAnimation();
        musicImage.clearAnimation();
        picImage.clearAnimation();
        phoneImage.clearAnimation();
        homeImage.setVisibility(VISIBLE);
        smsImage.setVisibility(VISIBLE);
        cameraImage.setVisibility(VISIBLE);
        musicImage.setVisibility(VISIBLE);
        picImage.setVisibility(VISIBLE);
        phoneImage.setVisibility(VISIBLE);

        // Resumes the center button; clearIconAnimations pauses it while grow runs.
        if (centerButton != null) {
            centerButton.resume();
        }

        // Restores or stops the continuous spin to match the current battery state, since
        // clearAnimation and the pause may have stopped it.
        updateSpinAnimation();
    }

    /**
     * Called from grow's interpolator on each frame, so it must stay cheap; the null checks let it
     * run even if some views are absent.
     */
    public final void clearIconAnimations() {
        if (lockIcon != null) {
            lockIcon.clearAnimation();
        }
        if (unlock1View != null) {
            unlock1View.clearAnimation();
        }
        if (centerButton != null) {
            centerButton.pause();
        }
    }

    /**
     * Recycles each decoded bitmap once and nulls its field, so a second call skips them, although
     * centerButton.release() runs on every call. The image views still reference these bitmaps, so
     * call this only once the view will not be drawn again. Images set from resource ids, such as
     * the slots and unlock_3, are not recycled here.
     */
    public final void recycleBitmaps() {
        if (unlock1Bitmap != null) {
            if (!unlock1Bitmap.isRecycled()) {
                unlock1Bitmap.recycle();
            }
            unlock1Bitmap = null;
        }
        if (unlock2Bitmap != null) {
            if (!unlock2Bitmap.isRecycled()) {
                unlock2Bitmap.recycle();
            }
            unlock2Bitmap = null;
        }
        if (unlock5Bitmap != null) {
            if (!unlock5Bitmap.isRecycled()) {
                unlock5Bitmap.recycle();
            }
            unlock5Bitmap = null;
        }
        if (cameraBitmap != null) {
            if (!cameraBitmap.isRecycled()) {
                cameraBitmap.recycle();
            }
            cameraBitmap = null;
        }
        if (picBitmap != null) {
            if (!picBitmap.isRecycled()) {
                picBitmap.recycle();
            }
            picBitmap = null;
        }
        if (musicBitmap != null) {
            if (!musicBitmap.isRecycled()) {
                musicBitmap.recycle();
            }
            musicBitmap = null;
        }
        if (phoneBitmap != null) {
            if (!phoneBitmap.isRecycled()) {
                phoneBitmap.recycle();
            }
            phoneBitmap = null;
        }
        if (smsBitmap != null) {
            if (!smsBitmap.isRecycled()) {
                smsBitmap.recycle();
            }
            smsBitmap = null;
        }
        if (homeBitmap != null) {
            if (!homeBitmap.isRecycled()) {
                homeBitmap.recycle();
            }
            homeBitmap = null;
        }
        if (backgroundBitmap != null) {
            if (!backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
            }
            backgroundBitmap = null;
        }
        if (centerButton != null) {
            centerButton.release();
        }
        if (ovalBitmap != null) {
            if (!ovalBitmap.isRecycled()) {
                ovalBitmap.recycle();
            }
            ovalBitmap = null;
        }
        if (tempBitmap != null) {
            if (!tempBitmap.isRecycled()) {
                tempBitmap.recycle();
            }
            tempBitmap = null;
        }
    }

    /**
     * Restarts both one-shot turns from the beginning; the lock icon's end listener then decides
     * whether the continuous spin resumes. The center button's current visibility picks collapse
     * or expand.
     */
    @Override
    public final void onClick(View v) {
        unlock1View.clearAnimation();
        unlock1View.startAnimation(ringRotateAnim);
        lockIcon.clearAnimation();
        lockIcon.startAnimation(lockIconRotateAnim);

        // Clearing first drops an expand or collapse still in progress, so a quick second click
        // restarts from the other animation.
        centerButton.clearAnimation();
        if (centerButton.getVisibility() == VISIBLE) {
            centerButton.startAnimation(collapseSet);
        } else {
            centerButton.startAnimation(expandSet);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final float tmpx = event.getRawX() - DisplayUtil.dp2px(12);
        final float tmpy = event.getRawY() - DisplayUtil.dp2px(23);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!animating) {
                    // Hit test: a touch selects a slot when it lies within 40 dp of that slot's
                    // offset on both axes, an 80 dp square. A touch 150 dp right of and 70 dp
                    // below the center differs by 1 and 4 from the sms slot's (151, 74), so it
                    // selects slot 1. The checks run in order and the first match wins.
                    if (Math.abs(tmpx - (RootView.viewWidth >> 1) - homeSlotParams.leftMargin)
                            < DisplayUtil.dp2px(40)
                            && Math.abs(
                            tmpy - (RootView.viewHeight >> 1) - homeSlotParams.topMargin)
                            < DisplayUtil.dp2px(40)) {
                        currentSlot = 0;
                    } else if (Math.abs(tmpx - (RootView.viewWidth >> 1) - smsSlotParams.leftMargin)
                            < DisplayUtil.dp2px(40)
                            && Math.abs(
                            tmpy - (RootView.viewHeight >> 1) - smsSlotParams.topMargin)
                            < DisplayUtil.dp2px(40)) {
                        currentSlot = 1;
                    } else if (Math.abs(tmpx - (RootView.viewWidth >> 1) - cameraSlotParams.leftMargin)
                            < DisplayUtil.dp2px(40)
                            && Math.abs(
                            tmpy - (RootView.viewHeight >> 1) - cameraSlotParams.topMargin)
                            < DisplayUtil.dp2px(40)) {
                        currentSlot = 2;
                    } else if (Math.abs(tmpx - (RootView.viewWidth >> 1) - musicSlotParams.leftMargin)
                            < DisplayUtil.dp2px(40)
                            && Math.abs(
                            tmpy - (RootView.viewHeight >> 1) - musicSlotParams.topMargin)
                            < DisplayUtil.dp2px(40)) {
                        currentSlot = 3;
                    } else if (Math.abs(tmpx - (RootView.viewWidth >> 1) - gallerySlotParams.leftMargin)
                            < DisplayUtil.dp2px(40)
                            && Math.abs(
                            tmpy - (RootView.viewHeight >> 1) - gallerySlotParams.topMargin)
                            < DisplayUtil.dp2px(40)) {
                        currentSlot = 4;
                    } else if (Math.abs(tmpx - (RootView.viewWidth >> 1) - phoneSlotParams.leftMargin)
                            < DisplayUtil.dp2px(40)
                            && Math.abs(
                            tmpy - (RootView.viewHeight >> 1) - phoneSlotParams.topMargin)
                            < DisplayUtil.dp2px(40)) {
                        currentSlot = 5;
                    } else {
                        currentSlot = -1;
                    }
                    // A miss, or a touch while animating, returns false, so the event is left
                    // unconsumed and no drag starts.
                    if (currentSlot >= 0) {
                        if (currentSlot == 0) {
                            draggedView = homeSlot;
                        } else if (currentSlot == 1) {
                            draggedView = smsSlot;
                        } else if (currentSlot == 2) {
                            draggedView = cameraSlot;
                        } else if (currentSlot == 3) {
                            draggedView = musicSlot;
                        } else if (currentSlot == 4) {
                            draggedView = gallerySlot;
                        } else if (currentSlot == 5) {
                            draggedView = phoneSlot;
                        }
                        // The hidden slot is shown at its resting place, and its current bounds
                        // become the base that ACTION_MOVE offsets.
                        draggedView.setVisibility(VISIBLE);
                        dragLeft = draggedView.getLeft();
                        dragTop = draggedView.getTop();
                        dragRight = draggedView.getRight();
                        dragBottom = draggedView.getBottom();
                        touchDownX = tmpx;
                        touchDownY = tmpy;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves the slot by the finger's offset since ACTION_DOWN. The clamps keep it
                // inside the RootView bounds at full size: with dragLeft 10 and a 30 px move left,
                // newLeft -20 becomes 0 and newRight becomes the slot's width.
                int newLeft = dragLeft + (int) (tmpx - touchDownX);
                int newTop = dragTop + (int) (tmpy - touchDownY);
                int newRight = dragRight + (int) (tmpx - touchDownX);
                int newBottom = dragBottom + (int) (tmpy - touchDownY);
                if (newLeft < 0) {
                    newLeft = 0;
                    newRight = draggedView.getWidth();
                } else if (newRight > RootView.viewWidth) {
                    newRight = RootView.viewWidth;
                    newLeft = newRight - draggedView.getWidth();
                }
                if (newTop < 0) {
                    newTop = 0;
                    newBottom = draggedView.getHeight();
                } else if (newBottom > RootView.viewHeight) {
                    newBottom = RootView.viewHeight;
                    newTop = newBottom - draggedView.getHeight();
                }

                // Calling layout directly moves the child without changing its LayoutParams, so
                // the next layout pass from the parent puts it back at its slot margins.
                draggedView.layout(newLeft, newTop, newRight, newBottom);

                // //////////////////////////////////////////////////////////////////////
                // Check if the dragged icon is in the center drop zone.
                // //////////////////////////////////////////////////////////////////////
                float radius = (int) Math.sqrt(((RootView.viewWidth >> 1) - (newLeft + newRight >> 1))
                        * ((RootView.viewWidth >> 1) - (newLeft + newRight >> 1))
                        + ((RootView.viewHeight >> 1) - (newTop + newBottom >> 1))
                        * ((RootView.viewHeight >> 1) - (newTop + newBottom >> 1)));
                // Within 100 dp of the center counts as the drop zone; the vibration fires only on
                // the move that enters it, and only when the isQuake setting is on.
                if (radius < DisplayUtil.dp2px(100)) {
                    if (!inDropZone) {
                        if (DisplayUtil.settings.isQuake()) {
                            DisplayUtil.vibrate(context);
                        }
                    }
                    inDropZone = true;
                } else {
                    inDropZone = false;
                }
                break;
            // Every other action, including ACTION_UP and ACTION_CANCEL, ends the drag; the
            // distance is recomputed from the slot's current bounds, not from the last move.
            default:
                int dx = 0;
                int dy = 0;
                int x = 0;
                int y = 0;
                int r = (int) Math.sqrt(
                        ((RootView.viewWidth >> 1)
                                - (draggedView.getLeft() + draggedView.getRight() >> 1))
                                * ((RootView.viewWidth >> 1)
                                - (draggedView.getLeft() + draggedView.getRight() >> 1))
                                + ((RootView.viewHeight >> 1)
                                - (draggedView.getTop() + draggedView.getBottom() >> 1))
                                * ((RootView.viewHeight >> 1)
                                - (draggedView.getTop() + draggedView.getBottom() >> 1)));
                // A drop within 100 dp starts all six slide-outs at once and leaves the dropped
                // slot where it was released. animating stays true until moveDownAnim ends.
                if (r < DisplayUtil.dp2px(100)) {
                    animating = true;
                    homeImage.startAnimation(moveDownAnim);
                    smsImage.startAnimation(moveDownRightAnim);
                    cameraImage.startAnimation(moveUpRightAnim);
                    musicImage.startAnimation(moveUpAnim);
                    picImage.startAnimation(moveUpLeftAnim);
                    phoneImage.startAnimation(moveDownLeftAnim);
                } else {
                    // Otherwise the slot animates back: the target is the center plus its margins,
                    // minus the slot's current center. A slot released 50 px left of its home gets
                    // dx = +50. Without fill-after the slot returns to its drawn spot, and the end
                    // callback hides it.
                    x = draggedView.getLeft() + (draggedView.getWidth() >> 1);
                    y = draggedView.getTop() + (draggedView.getHeight() >> 1);
                    if (currentSlot == 0) {
                        dx = (RootView.viewWidth >> 1) + homeSlotParams.leftMargin - x;
                        dy = (RootView.viewHeight >> 1) + homeSlotParams.topMargin - y;
                    } else if (currentSlot == 1) {
                        dx = (RootView.viewWidth >> 1) + smsSlotParams.leftMargin - x;
                        dy = (RootView.viewHeight >> 1) + smsSlotParams.topMargin - y;
                    } else if (currentSlot == 2) {
                        dx = (RootView.viewWidth >> 1) + cameraSlotParams.leftMargin - x;
                        dy = (RootView.viewHeight >> 1) + cameraSlotParams.topMargin - y;
                    } else if (currentSlot == 3) {
                        dx = (RootView.viewWidth >> 1) + musicSlotParams.leftMargin - x;
                        dy = (RootView.viewHeight >> 1) + musicSlotParams.topMargin - y;
                    } else if (currentSlot == 4) {
                        dx = (RootView.viewWidth >> 1) + gallerySlotParams.leftMargin - x;
                        dy = (RootView.viewHeight >> 1) + gallerySlotParams.topMargin - y;
                    } else if (currentSlot == 5) {
                        dx = (RootView.viewWidth >> 1) + phoneSlotParams.leftMargin - x;
                        dy = (RootView.viewHeight >> 1) + phoneSlotParams.topMargin - y;
                    }

                    TranslateAnimation anim = new TranslateAnimation(0, dx, 0, dy);
                    anim.setDuration(200);
                    final View returningSlot = draggedView;
                    anim.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            animating = false;
                            returningSlot.setVisibility(INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }
                    }
                    );
                    // Set before starting, so any ACTION_DOWN during the 200 ms return is refused
                    // until the end callback clears it.
                    animating = true;
                    returningSlot.startAnimation(anim);
                }
                break;
        }

        // Consumes the accepted ACTION_DOWN, the moves and the release so that the rest of the
        // gesture keeps coming to this listener.
        return true;
    }

    /**
     * With battery state 1 the ring and lock icon turn once every 3 s until cleared. Any other
     * state clears both.
     */
    public final void updateSpinAnimation() {
        if (DisplayUtil.settings.getBatteryState() == 1 && lockIcon != null) {
            lockIcon.startAnimation(lockIconSpinAnim);
            unlock1View.startAnimation(ringSpinAnim);
        } else if (DisplayUtil.settings.getBatteryState() != 1 && lockIcon != null) {
            lockIcon.clearAnimation();
            unlock1View.clearAnimation();
        }
    }

    /**
     * Asks the center TimeView to refresh its clock; with no center button it does nothing.
     */
    public final void updateCenterButton() {
        if (centerButton != null) {
            centerButton.refreshClock();
        }
    }
}
