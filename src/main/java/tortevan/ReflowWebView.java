/*
 * Hosts reflowed page content in a WebView and turns touch input into actions on a
 * ReflowController reached through the listener field. Every touch event goes first to the
 * WebView, then to a GestureDetector and a ScaleGestureDetector. Pinches step a discrete zoom
 * level. While orientation is 1, flings turn pages once the content sits at its top or bottom
 * edge. Single taps go to a delayed ReflowTapHandler. Text selection action modes get extra markup
 * items whose clicks send an annotation request to the page script. The listener and the text
 * selection callback are cast to ReflowController and ReflowTextSelectionHandler when used.
 */
package tortevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.WebView;

import io.reactivex.disposables.Disposable;
import app.listeners.ReflowTextSelectionHandler;
import app.toolmode.AnnotStyleDefaults;

import com.soldebex.pdf.controls.ReflowController;
import com.soldebex.pdf.controls.ReflowTapHandler;
import com.soldebex.pdf.tools.R;
import com.soldebex.pdf.tools.Tool;
import com.soldebex.pdf.tools.ToolManager;

import org.json.JSONObject;

public final class ReflowWebView extends WebView {
    public GestureDetector gestureDetector;
    public ReflowListener listener;
    /**
     * Set by a fling that turned a page and cleared by onDown, so one touch gesture turns at most
     * one page.
     */
    public boolean pageTurned;
    public ScaleGestureDetector scaleDetector;
    public int orientation;
    public TextSelectionCallback textSelectionCallback;
    public Disposable disposable;
    /**
     * Minimum vertical fling speed, in pixels per second, for a page turn; the constructor sets it
     * from 1000 dp.
     */
    public float flingThreshold;
    /**
     * Both edge flags are recomputed only by updateScrollFlags, and only while orientation is 1.
     */
    public boolean atTop;
    public boolean atBottom;

    public interface ReflowListener {
    }

    public interface TextSelectionCallback {
    }

    /**
     * Disposes the held Disposable if it is still active before storing the new one, so at most
     * one subscription is kept live; a null argument just leaves the field empty.
     */
    public void setDisposable(Disposable disposable) {
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
            this.disposable = null;
        }
        this.disposable = disposable;
    }

    public ReflowWebView(Context context) {
        super(context);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.gestureDetector = new GestureDetector(getContext(), new GestureListener());
        flingThreshold = DeviceUtils.dpToPx(context, 1000.0F);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // The WebView handles the event first so its own scrolling and selection keep working, and
        // the detectors then observe the same event. Returning true claims every event, including
        // ones neither detector acts on.
        super.onTouchEvent(ev);
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(ev);
        }
        if (this.scaleDetector != null) {
            this.scaleDetector.onTouchEvent(ev);
        }
        return true;
    }

    public void setListener(ReflowListener listener) {
        this.listener = listener;
    }

    public void setTextSelectionCallback(TextSelectionCallback callback) {
        this.textSelectionCallback = callback;
    }

    /**
     * Matches by item id against the four markup entries of the reflow menu.
     */
    public final boolean isMarkupItem(MenuItem item) {
        return item.getItemId() == R.id.qm_highlight || item.getItemId() == R.id.qm_underline || item.getItemId() == R.id.qm_strikeout || item.getItemId() == R.id.qm_squiggly;
    }

    /**
     * Returns the mode it was given, null included. Items are added only when a text selection
     * callback is set and the mode is not null.
     */
    public final ActionMode addMarkupMenuItems(ActionMode mode) {
        if (this.textSelectionCallback == null) {
            return mode;
        }
        if (mode != null) {
            Menu menu = mode.getMenu();
            mode.getMenuInflater().inflate(R.menu.reflow, menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem currentItem = menu.getItem(i);
                // Markup items always show as actions, the rest only if there is room.
                currentItem.setShowAsAction(isMarkupItem(currentItem) ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
            // The second pass attaches a click listener only to the markup items; the other
            // inflated items get none from here.
            for (int j = 0; j < menu.size(); j++) {
                MenuItem currentItem = menu.getItem(j);
                if (isMarkupItem(currentItem)) {
                    currentItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Checks again at click time, because the feature flag or the callback
                            // can change after the menu was built.
                            if (!isMarkupItem(item) || FeatureFlags.isDisabled("soldebex_reflow_text_markup") || textSelectionCallback == null) {
                                return false;
                            }

                            // Highlight, underline, strikeout and squiggly map to 8, 9, 11 and 10.
                            // The same number keys the stored colour and opacity and is passed to
                            // ReflowJS.addAnnot. Any other id gives 28, which is refused below.
                            int type = item.getItemId() ==
                                    R.id.qm_highlight ? 8
                                    : item.getItemId() == R.id.qm_underline ? 9
                                    : item.getItemId() == R.id.qm_strikeout ? 11
                                    : item.getItemId() == R.id.qm_squiggly ? 10 : 28;

                            if (type == 28) {
                                return false;
                            }
                            // Treats the callback as a ReflowTextSelectionHandler; its controller
                            // and page number supply the context, the ToolManager and the target
                            // page.
                            ReflowTextSelectionHandler handler = (ReflowTextSelectionHandler) textSelectionCallback;
                            ReflowController reflowControl = handler.reflowControl;
                            // Stays null when the controller has no context or building the JSON
                            // throws. String concatenation then passes the literal null to the
                            // script instead of an object.
                            String annotJson = null;
                            if (reflowControl.context != null) {
                                try {
                                    SharedPreferences settings = Tool.getToolPreferences(reflowControl.context);
                                    // Colour and opacity come from the tool preferences, falling
                                    // back to the style defaults for this type when nothing is
                                    // stored.
                                    int color = settings.getInt(AnnotStyleDefaults.getInstance().getColorKey(type, ""), AnnotStyleDefaults.getInstance().getDefaultColor(reflowControl.context, type));
                                    float opacity = settings.getFloat(AnnotStyleDefaults.getInstance().getOpacityKey(type, ""), AnnotStyleDefaults.getInstance().getDefaultOpacity(reflowControl.context, type));

                                    JSONObject json = new JSONObject();
                                    json.put("color", DeviceUtils.colorToHex(color));
                                    json.put("opacity", opacity);
                                    ToolManager toolManager = reflowControl.toolManager;
                                    if (toolManager != null) {
                                        // A uniqueID is added only when the controller has a
                                        // ToolManager.
                                        json.put("uniqueID", toolManager.generateKey());
                                    }
                                    annotJson = json.toString();
                                } catch (Exception ignored) {
                                }
                            }

                            // No result callback is passed, so nothing here learns what the script
                            // did.
                            evaluateJavascript("javascript:ReflowJS.addAnnot(" + type + ", " + handler.page + ", " + annotJson + ");", null);

                            String title = Logger.getInstance().getActionTitle(item.getItemId(), null);

                            // The click is reported with the item's action title before returning
                            // true to mark it handled.
                            EventTracker.setEventType(2, title, null);
                            return true;
                        }
                    });
                }
            }
            // Invalidating makes the mode refresh its menu so the added items and their
            // show-as-action settings take effect.
            mode.invalidate();
        }
        return mode;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Both overloads pass the created mode through addMarkupMenuItems, so selection modes
        // started through either overload get the markup items.
        return addMarkupMenuItems(super.startActionMode(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return addMarkupMenuItems(super.startActionMode(callback, type));
    }

    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Each pinch starts from the controller's current zoom level: both scales take that
            // level's ZOOM_LEVELS entry, and the threshold and direction are reset.
            if (ReflowWebView.this.listener != null) {
                ReflowController ctrl = (ReflowController) ReflowWebView.this.listener;
                ctrl.pinchScale = ctrl.levelScale = ReflowController.ZOOM_LEVELS[ctrl.zoomLevel];
                ctrl.stepThreshold = 1.25f;
                ctrl.zoomingIn = true;
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (ReflowWebView.this.listener != null) {
                ReflowController ctrl = (ReflowController) ReflowWebView.this.listener;
                // The per-event factor is multiplied in, so pinchScale holds the cumulative pinch scale.
                float scale = ctrl.pinchScale * detector.getScaleFactor();
                ctrl.pinchScale = scale;
                // diff is the larger scale divided by the smaller, so zooming in and zooming out
                // are measured alike; for example, levelScale 1.0 and pinchScale 0.8 give 1.25.
                float diff = Math.max(ctrl.levelScale / scale, scale / ctrl.levelScale);
                // No step until pinchScale differs from levelScale by at least 1.25 in either direction.
                if (diff < 1.25f) {
                    return true;
                }
                // Continuing in the same direction also needs the ratio to reach stepThreshold, which grows by
                // 1.25 after each step. Example: after one zoom-in step stepThreshold is 1.5625, so the next
                // needs pinchScale/levelScale ≥ 1.5625.
                if (ctrl.zoomingIn && ctrl.pinchScale > ctrl.levelScale && ctrl.pinchScale / ctrl.levelScale < ctrl.stepThreshold) {
                    return true;
                }
                if (!ctrl.zoomingIn && ctrl.levelScale > ctrl.pinchScale && ctrl.levelScale / ctrl.pinchScale < ctrl.stepThreshold) {
                    return true;
                }
                // Reversing direction resets stepThreshold to 1.25 before the step.
                if (ctrl.levelScale > ctrl.pinchScale) {
                    // At level 0 a zoom-out leaves zoomLevel, both scales and the direction
                    // unchanged.
                    if (ctrl.zoomLevel > 0) {
                        ctrl.zoomLevel = ctrl.zoomLevel - 1;
                        ctrl.levelScale = ReflowController.ZOOM_LEVELS[ctrl.zoomLevel];
                        ctrl.pinchScale = ReflowController.ZOOM_LEVELS[ctrl.zoomLevel];
                        if (ctrl.zoomingIn) {
                            ctrl.stepThreshold = 1.25f;
                        }
                        ctrl.zoomingIn = false;
                    }
                } else if (ctrl.zoomLevel < ReflowController.MAX_ZOOM_LEVEL) {
                    ctrl.zoomLevel = ctrl.zoomLevel + 1;
                    ctrl.levelScale = ReflowController.ZOOM_LEVELS[ctrl.zoomLevel];
                    ctrl.pinchScale = ReflowController.ZOOM_LEVELS[ctrl.zoomLevel];
                    if (!ctrl.zoomingIn) {
                        ctrl.stepThreshold = 1.25f;
                    }
                    ctrl.zoomingIn = true;
                }
                // Runs even at either end of the level range, where zoomLevel is left unchanged.
                ctrl.applyZoom(ReflowWebView.this);
                // Grows after every step, including at either end of the range where the level did
                // not change.
                ctrl.stepThreshold *= 1.25f;
            }
            return true;
        }
    }

    public final class GestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Clearing the flag at the start of each gesture lets that gesture's fling turn one
            // page.
            ReflowWebView.this.pageTurned = false;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            if (ReflowWebView.this.listener != null) {
                ReflowController ctrl = (ReflowController) ReflowWebView.this.listener;
                // The tap is handled 100 ms later on this view's message queue rather than inside
                // the touch dispatch.
                ReflowWebView.this.postDelayed(new ReflowTapHandler(ctrl, ReflowWebView.this, ev), 100L);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (ReflowWebView.this.orientation == 1) {
                // Keeps the edge flags current while the user drags, so a following fling sees
                // where the content stopped.
                updateScrollFlags(ReflowWebView.this);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (ReflowWebView.this.orientation == 1) {
                // Slower flings only refresh the edge flags below.
                if (Math.abs(velocityY) > flingThreshold) {
                    // Negative velocityY is an upward fling. It moves to the next page only when
                    // the content is already at its bottom, and a downward fling at the top goes
                    // back one page.
                    if (velocityY < 0.0f) {
                        if (ReflowWebView.this.atBottom && !ReflowWebView.this.pageTurned) {
                            if (ReflowWebView.this.listener != null) {
                                ReflowController ctrl = (ReflowController) ReflowWebView.this.listener;
                                ctrl.setPage(ctrl.getPage() + 1);
                            }
                            ReflowWebView.this.pageTurned = true;
                        }
                    } else if (ReflowWebView.this.atTop && !ReflowWebView.this.pageTurned) {
                        if (ReflowWebView.this.listener != null) {
                            ReflowController ctrl = (ReflowController) ReflowWebView.this.listener;
                            ctrl.setPage(ctrl.getPage() - 1);
                        }
                        ReflowWebView.this.pageTurned = true;
                    }
                }
                // Refreshed after the decision, so this fling used the flags left by the preceding
                // scroll.
                updateScrollFlags(ReflowWebView.this);
            }
            return true;
        }
    }

    /**
     * Static, taking the view as an argument. Outside orientation 1 both flags keep their previous
     * values.
     */
    public static void updateScrollFlags(ReflowWebView webView) {
        if (webView.orientation == 1) {
            webView.atBottom = false;
            webView.atTop = false;

            // At bottom when the visible extent reaches the end of the scroll range. Content no
            // taller than the view is at top and bottom at once, so a fling in either direction
            // can turn a page.
            if (webView.computeVerticalScrollRange() <= webView.computeVerticalScrollOffset() + webView.computeVerticalScrollExtent()) {
                webView.atBottom = true;
            }
            if (webView.getScrollY() == 0) {
                webView.atTop = true;
            }
        }
    }
}
