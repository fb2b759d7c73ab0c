/*
 * Shows content in a window pinned to the bottom of the screen. The content slides up and fades in
 * on show(), and slides down and fades out before the real close. Each setContentView override
 * records the view so both animations can target it. The animating flag makes dismiss() ignore
 * repeat calls while the exit runs. BottomListBuilder builds one of these dialogs around a list of
 * items, taking each row's text, color and clickability from Labelable and ItemStyle when an item
 * implements them.
 */
package com.pritanix.commonlibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pritanix.commonlibrary.R;
import com.pritanix.commonlibrary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出框
 */
public class BottomDialog extends Dialog {
    /**
     * Length in milliseconds of both the enter and the exit animation.
     */
    private static final int ANIMATION_DURATION = 200;
    
    /**
     * The view the animations run on. It stays null until one of the setContentView overrides
     * runs; while it is null, show() skips the enter animation and dismiss() closes at once.
     */
    private View contentView;
    /**
     * True from the start of the exit animation until it ends. dismiss() ignores calls during that
     * time, so repeated calls do not restart the exit.
     */
    private boolean animating = false;

    public BottomDialog(Context context) {
        super(context, R.style.BottomListDialog);
    }

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BottomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the decor padding lets the content reach the window edges, so the width set
        // below is the content width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int width = ScreenUtils.getScreenWidth(getContext());
        int height = ScreenUtils.getScreenHeight(getContext());
        // The width is the shorter screen side. On a 1920 by 1080 landscape screen the dialog is
        // 1080 wide, the same as in portrait.
        width = width >= height ? height : width;
        params.width = width;
        getWindow().setAttributes(params);
        // A tap outside cancels, and Dialog.cancel() goes through dismiss(), so it also plays the
        // exit animation.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated here rather than passed to super by id, so that contentView holds the root view
        // for the animations.
        contentView = inflater.inflate(layoutResID, null);
        super.setContentView(contentView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView = view;
        super.setContentView(contentView, params);
    }

    /**
     * Returns the last view set through any setContentView overload, or null if none was set.
     */
    public View getContentView() {
        return contentView;
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(contentView);
    }

    private void startEnterAnimation() {
        if (contentView == null) {
            return;
        }
        // Y starts at 1.0 of the view's own height and ends at 0, so the content rises from just
        // below its resting place while alpha goes from 0 to 1.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(ANIMATION_DURATION);
        // fillAfter keeps the final transform after the 200 ms end instead of snapping back.
        animationSet.setFillAfter(true);
        contentView.startAnimation(animationSet);
    }

    private void startExitAnimation() {
        if (contentView == null) {
            dismissImmediately();
            return;
        }

        final Runnable dismissAction = () -> dismissImmediately();
        // A zero-height view gives the translate no distance to cover, so the dialog closes at
        // once without animating.
        if (contentView.getHeight() == 0) {
            dismissAction.run();
            return;
        }
        // Mirror of the enter animation: Y moves from 0 to 1.0 of the view's height while alpha
        // falls from 1 to 0, and fillAfter keeps the content hidden until the window goes away.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(ANIMATION_DURATION);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // The close is posted to the view's message queue, so it runs after this animation
                // callback has returned rather than inside it.
                contentView.post(dismissAction);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Set before startAnimation, not only in onAnimationStart, so a dismiss() that arrives
        // before the animation's first frame is already ignored.
        animating = true;
        contentView.startAnimation(animationSet);
    }

    private void dismissImmediately() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        // The window is shown first so the content view is attached when its enter animation
        // starts.
        super.show();
        startEnterAnimation();
    }

    // The real dismiss happens after the exit animation has finished
    @Override
    public void dismiss() {
        // Dialog.cancel() calls dismiss() too, so a cancel during the exit is ignored the same
        // way.
        if (animating) {
            return;
        }
        startExitAnimation();
    }

    /**
     * T is the item type and is not bounded. Rows fall back to toString() and default styling for
     * items that implement neither Labelable nor ItemStyle.
     */
    public static class BottomListBuilder<T> {
        private Context context;
        private BottomDialog dialog;
        /**
         * Items in insertion order. The adapter reads this list directly, so row positions match
         * indexes here.
         */
        private List<T> items;
        private OnItemClickListener itemClickListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnCancelListener cancelListener;
        private ItemAdapter adapter;
        private ListView listView;
        /**
         * When true, create() shows the ll_bottom area of the layout; otherwise that area is GONE.
         */
        private boolean showBottomLayout;
        private View bottomLayout;

        public BottomListBuilder(Context context) {
            this(context, false);
        }

        public BottomListBuilder(Context context, boolean showBottomLayout) {
            this.context = context;
            items = new ArrayList<>();
            this.showBottomLayout = showBottomLayout;
        }

        public BottomListBuilder addItems(List<T> items) {
            this.items.addAll(items);
            return this;
        }

        public BottomListBuilder addItem(T item) {
            this.items.add(item);
            return this;
        }

        public BottomListBuilder setOnItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
            return this;
        }

        public BottomListBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public BottomListBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public BottomDialog create() {
            // Each call builds a new dialog and a new adapter over the same item list, and
            // overwrites the dialog field.
            dialog = new BottomDialog(context);
            View contentView = View.inflate(context, R.layout.list_dialog, null);
            listView = contentView.findViewById(R.id.listview);
            bottomLayout = contentView.findViewById(R.id.ll_bottom);
            View closeLayout = contentView.findViewById(R.id.rl_close);
            if (showBottomLayout) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            adapter = new ItemAdapter();
            listView.setAdapter(adapter);
            // MATCH_PARENT width makes the content fill the window width set in onCreate. This
            // overload also stores the view for the animations.
            dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }

            // The local copy binds the close button to this dialog even if a later create()
            // replaces the dialog field.
            final BottomDialog created = dialog;
            closeLayout.setOnClickListener(v -> onCancelClick(created));

            return dialog;
        }

        /**
         * cancel() fires the cancel listener, then dismiss() plays the exit animation.
         */
        private void onCancelClick(BottomDialog dialog) {
            dialog.cancel();
        }

        private class ItemAdapter extends BaseAdapter {
            /**
             * Read when create() builds the adapter, just after assigning the field, so item
             * clicks report the dialog that shows this list.
             */
            private final BottomDialog dialog = BottomListBuilder.this.dialog;

            public ItemAdapter() {
            }

            /**
             * Null items show as an empty row. Labelable items use getLabel(); anything else uses
             * toString().
             */
            private String toLabel(Object item) {
                if (item == null) {
                    return "";
                }

                if (item instanceof Labelable) {
                    return ((Labelable) item).getLabel();
                } else {
                    return item.toString();
                }
            }

            /**
             * Items are clickable unless they implement ItemStyle and report false.
             */
            private boolean isItemEnabled(Object item) {
                if (item == null) {
                    return true;
                }

                if (item instanceof ItemStyle) {
                    return ((ItemStyle) item).isEnabled();
                } else {
                    return true;
                }
            }

            /**
             * Returns a color resource id, not a color value. getView resolves it with
             * ContextCompat.getColor, so ItemStyle.getColor must return an id too.
             */
            private int getTextColor(Object item) {
                if (item == null) {
                    return R.color.color_333333;
                }

                if (item instanceof ItemStyle) {
                    return ((ItemStyle) item).getColor();
                } else {
                    return R.color.color_333333;
                }
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public T getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View view, ViewGroup viewGroup) {
                String text = toLabel(getItem(position));
                boolean enable = isItemEnabled(getItem(position));
                int color = getTextColor(getItem(position));
                ViewHolder holder;

                // Row views are recycled. A new row is inflated only when the list offers none,
                // and its holder is stored as the tag for later reuse.
                if (view == null) {
                    LayoutInflater from = LayoutInflater.from(context);
                    view = from.inflate(R.layout.item_bottom_dialog, viewGroup, false);
                    holder = new ViewHolder();
                    holder.divider = view.findViewById(R.id.view_line);
                    holder.text = view.findViewById(R.id.tv_item);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                holder.text.setText(text);
                holder.text.setTextColor(ContextCompat.getColor(context, color));
                // The last row hides its divider; with 3 items, only position 2 has it GONE.
                // Recycled rows need the VISIBLE branch to undo that.
                if (position == items.size() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }

                // A recycled row may carry an earlier row's listener, so disabled rows clear it to
                // null instead of leaving it in place.
                if (enable) {
                    view.setOnClickListener(v -> onItemClick(position, v));
                } else {
                    view.setOnClickListener(null);
                }
                return view;
            }

            /**
             * The dialog stays open here; closing it on a click is up to the listener.
             */
            private void onItemClick(int position, View view) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(dialog, view, position);
                }
            }

            private class ViewHolder {
                public View divider;
                public TextView text;

                private ViewHolder() {
                }
            }
        }

        public interface OnItemClickListener {
            void onClick(BottomDialog dialog, View itemView, int position);
        }
    }
}
