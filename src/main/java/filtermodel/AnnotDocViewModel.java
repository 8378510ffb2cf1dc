package filtermodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.soldebex.pdf.Annot;

import java.util.HashSet;

import filterstate.AnnotDocState;

/** The annotation list's filter state and the signed signature widgets of the document. */
public class AnnotDocViewModel extends ViewModel {
    public final MutableLiveData<AnnotDocState> annotDocSource = new MutableLiveData<>();
    public final MutableLiveData<HashSet<Annot>> signedWidgets = new MutableLiveData<>();
}
