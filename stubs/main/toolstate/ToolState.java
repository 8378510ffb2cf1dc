// Stand-in for the PDF SDK's annotation-toolbar state, which this project lacks: the toolbar shown
// now.
package toolstate;

import androidx.lifecycle.MutableLiveData;

import panel.AnnotationPanel;

public class ToolState extends MutableLiveData<ToolState.Current> {

    public static final class Current {
        public final AnnotationPanel toolbar;

        public Current(AnnotationPanel toolbar) {
            this.toolbar = toolbar;
        }
    }
}
