/*
 * Maps layout resource ids to the binding classes built for them by the data binding runtime. The
 * static table pairs each R.layout id with a local id from 1 to 12, and layoutNames holds the
 * names in that same order, so getLayoutId can rebuild the expected root tag from a local id.
 * getDataBinder looks up the local id, checks that the root view carries the matching
 * "layout/<name>_0" tag and constructs the binding class chosen for that case. Layouts absent from
 * the table yield 0 or null rather than an error.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.FileBrowserBinding;
import app.databinding.FileSpinnerBinding;
import app.databinding.FragmentMainBinding;
import app.databinding.FragmentStartBinding;
import app.databinding.NativeTemplateFragmentBinding;
import app.databinding.NativeTemplatePermissionBinding;
import app.databinding.NavigationDrawerBinding;
import app.databinding.PermissionScreenBindingImpl;
import app.databinding.SearchToolbarBinding;
import app.databinding.FragmentConvertedPdfBinding;
import app.databinding.FragmentFavouriteBinding;
import app.databinding.FragmentListBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout resource ids and values are local ids 1 to 12. SparseIntArray.get returns
     * 0 for a key it lacks, which is why 0 means "not in the table" throughout. The initial
     * capacity of 12 matches the number of entries put below.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(12);

    static {
        // Local ids must stay in step with the positions in layoutNames (local id n is
        // layoutNames[n - 1]) and with the case numbers in getDataBinder, so adding a layout means
        // updating all three.
        layoutIdMap.put(R.layout.activity_main, 1);
        layoutIdMap.put(R.layout.activity_permission, 2);
        layoutIdMap.put(R.layout.fragment_all_reader, 3);
        layoutIdMap.put(R.layout.fragment_convert_to_pdf, 4);
        layoutIdMap.put(R.layout.fragment_converted_pdf, 5);
        layoutIdMap.put(R.layout.fragment_directory, 6);
        layoutIdMap.put(R.layout.fragment_favourite, 7);
        layoutIdMap.put(R.layout.fragment_list, 8);
        layoutIdMap.put(R.layout.fragment_main, 9);
        layoutIdMap.put(R.layout.fragment_start, 10);
        layoutIdMap.put(R.layout.naavigation_drawer, 11);
        layoutIdMap.put(R.layout.permission_screen, 12);
    }

    /**
     * The layout names in local id order (1 to 12), for turning a root tag back into its layout.
     */
    private static final String[] layoutNames = {"activity_main", "activity_permission", "fragment_all_reader",
            "fragment_convert_to_pdf", "fragment_converted_pdf", "fragment_directory", "fragment_favourite",
            "fragment_list", "fragment_main", "fragment_start", "naavigation_drawer", "permission_screen"};

    @Override
    public final int getLayoutId(String tag) {
        // Scans every entry instead of indexing by key, because this lookup runs from tag to
        // resource id. For tag "layout/fragment_list_0", the entry with value 8 gives
        // layoutNames[7] = "fragment_list", the strings match, and R.layout.fragment_list is
        // returned.
        for (int i = 0; i < layoutIdMap.size(); i++) {
            if (("layout/" + layoutNames[layoutIdMap.valueAt(i) - 1] + "_0").equals(tag)) {
                return layoutIdMap.keyAt(i);
            }
        }
        // Returned when no entry matched, including a null tag, since equals(null) is false; 0 is
        // never a valid resource id.
        return 0;
    }

    /**
     * Returns "_all" for id 0 and null for every other id.
     */
    @Override
    public final String convertBrIdToString(int localId) {
        // The layouts declare no variables, so BR holds only _all.
        return localId == 0 ? "_all" : null;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Lists the library's base-adapter mapper as a dependency, so the binding runtime also
        // consults it when resolving layouts and BR ids.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown layout id gives 0 here and skips straight to the null return, so tag checks
        // happen only for layouts in the table.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag != null) {
                // Each case accepts only the exact tag for its own layout. A view tagged for a
                // different layout throws IllegalArgumentException naming the received tag,
                // instead of building a binding for the wrong layout.
                switch (localizedLayoutId) {
                    case 1:
                        if ("layout/activity_main_0".equals(tag)) {
                            return new NativeTemplateFragmentBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                    case 2:
                        if ("layout/activity_permission_0".equals(tag)) {
                            return new NativeTemplatePermissionBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
                    case 3:
                        if ("layout/fragment_all_reader_0".equals(tag)) {
                            return new FileBrowserBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_all_reader is invalid. Received: " + tag);
                    case 4:
                        if ("layout/fragment_convert_to_pdf_0".equals(tag)) {
                            return new SearchToolbarBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_convert_to_pdf is invalid. Received: " + tag);
                    case 5:
                        if ("layout/fragment_converted_pdf_0".equals(tag)) {
                            return new FragmentConvertedPdfBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_converted_pdf is invalid. Received: " + tag);
                    case 6:
                        if ("layout/fragment_directory_0".equals(tag)) {
                            return new FileSpinnerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_directory is invalid. Received: " + tag);
                    case 7:
                        if ("layout/fragment_favourite_0".equals(tag)) {
                            return new FragmentFavouriteBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_favourite is invalid. Received: " + tag);
                    case 8:
                        if ("layout/fragment_list_0".equals(tag)) {
                            return new FragmentListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_list is invalid. Received: " + tag);
                    case 9:
                        if ("layout/fragment_main_0".equals(tag)) {
                            return new FragmentMainBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
                    case 10:
                        if ("layout/fragment_start_0".equals(tag)) {
                            return new FragmentStartBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_start is invalid. Received: " + tag);
                    case 11:
                        if ("layout/naavigation_drawer_0".equals(tag)) {
                            return new NavigationDrawerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for naavigation_drawer is invalid. Received: " + tag);
                    case 12:
                        if ("layout/permission_screen_0".equals(tag)) {
                            return new PermissionScreenBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for permission_screen is invalid. Received: " + tag);
                }
            } else {
                // For a known layout, a root view without a tag is an error, not a null result.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached only for layouts not in the table. The switch covers every local id the table
        // can produce, and each case returns or throws, so a known layout never falls through to
        // here.
        return null;
    }

    /**
     * Returns null in every case that does not throw. views[0] is read only after the length
     * check, so an empty array returns null without indexing. A known layout whose first view has
     * a tag also gets null; the exception comes only when that first view has no tag.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No layout here is bound from multiple root views; only validate the tag.
        if (views.length == 0 || layoutIdMap.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        } else {
            throw new RuntimeException("view must have a tag");
        }
    }
}
