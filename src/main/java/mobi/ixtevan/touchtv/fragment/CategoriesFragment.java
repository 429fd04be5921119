/*
 * Shows a list of categories that each expand in place to show their subcategories, and opens
 * CategoryActivity when a subcategory is tapped. The categories come from a categories API
 * request, unless they are already in the field or were restored from saved state. In that case
 * the same callback lays them out directly, with no request. The callback inflates one row per
 * category with its subcategory rows in a hidden container. The shared selectedView keeps at most
 * one container open.
 */
package mobi.ixtevan.touchtv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shush.util.ui.ImageViewLoading;

import mobi.ixtevan.touchtv.AspectImageView;
import mobi.ixtevan.touchtv.CategoryActivity;
import mobi.ixtevan.touchtv.R;
import mobi.ixtevan.touchtv.activity.BaseActivity;
import mobi.ixtevan.touchtv.activity.PlainActivity;
import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.response.ServicesResponse;
import mobi.ixtevan.touchtv.model.Category;

public class CategoriesFragment extends PlainActivity {

    /**
     * The subcategory container now shown, or null when all are collapsed. The click handlers of
     * all category rows read and replace it, so opening one container closes the one opened
     * before.
     */
    View selectedView;


    public static Fragment newInstance() {
        return new CategoriesFragment();
    }


    /**
     * Parsed categories, kept when the view is recreated and written to saved state. Null until
     * the request delivers or state is restored.
     */
    private Category[] categories;


    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        // Categories already held or carried by saved state are laid out in the new view without a
        // second request.
        if(categories==null&&savedInstanceState!=null)
            categories = (Category[])savedInstanceState.getSerializable("mCategories");
        final LinearLayout llcategories = (LinearLayout)findView(R.id.llcategories);
        ApiRequest request = createRequest();
        // The callback handles the network result, and when called with null it rebuilds the rows
        // from the categories already held.
        BaseActivity.RequestCallback callback = new BaseActivity.RequestCallback((BaseActivity)getActivity(),false) {
            @Override
            public void deliverResult(Object result) {
                super.deliverResult(result);
                // A result must be a ServicesResponse, otherwise this cast throws
                // ClassCastException. Null lays out the categories already held.
                if(result!=null)
                    categories = ((ServicesResponse)result).getCategories();
                // Each category becomes one inflated item_category row, appended to llcategories
                // in array order.
                for(int i = 0; i < categories.length; ++i){
                    final Category category = categories[i];
                    View view = ((BaseActivity)getActivity()).inflateWithFont(R.layout.item_category);
                    final LinearLayout llsubs = (LinearLayout)view.findViewById(R.id.llsubs);
                    final View clickView = view.findViewById(R.id.view);
                    // The tap target carries its own subcategory container as its tag, so the
                    // listener needs no index.
                    clickView.setTag(llsubs);
                    clickView.setOnClickListener(new View.OnClickListener(){
                        public void onClick(View v) {
                            View mview = (View)v.getTag();
                            // Accordion toggle. Tapping A with nothing open shows A. Tapping B
                            // then shows B and hides A. Tapping B again hides it and clears
                            // selectedView.
                            if(mview==selectedView){
                                mview.setVisibility(View.GONE);
                                selectedView = null;
                            }else {
                                if(selectedView==null){
                                    mview.setVisibility(View.VISIBLE);
                                    selectedView = mview;
                                }
                                else{
                                    mview.setVisibility(View.VISIBLE);
                                    selectedView.setVisibility(View.GONE);
                                    selectedView = mview;
                                }
                            }

                        }

                    });
                    ((TextView)view.findViewById(R.id.texttitle)).setText(category.getLabel());
                    ((TextView)view.findViewById(R.id.texttitle)).setTextColor(category.getTextColor());

                    ImageViewLoading image = (ImageViewLoading)view.findViewById(R.id.image);
                    AspectImageView.bindCategory(category, clickView, image);
                    // Containers start collapsed; only a tap opens them.
                    llsubs.setVisibility(View.GONE);
                    // A parsed Category always has a subcategory array, possibly empty, so a
                    // category with no subcategories gets an empty container.
                    for(int j = 0; j < category.getSubCategories().length; ++j){
                        final Category subcategory = category.getSubCategories()[j];
                        View subview = ((BaseActivity)getActivity()).inflateWithFont(R.layout.item_sub);
                        // The row's tag holds the subcategory, and the click handler reads it back
                        // from there.
                        subview.setTag(subcategory);
                        ((TextView)subview.findViewById(R.id.texttitle)).setText(subcategory.getLabel());
                        ((TextView)subview.findViewById(R.id.texttitle)).setTextColor(subcategory.getTextColor());
                        AspectImageView.bindCategory(subcategory, (subview.findViewById(R.id.view)), null);
                        llsubs.addView(subview);

                        subview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Category category1 = (Category) v.getTag();
                                startActivity(CategoryActivity.newIntent(getActivity(), category1));
                            }
                        });
                    }
                    llcategories.addView(view);

                }
            }
            // These two overrides replace the base callback's versions with no-ops.
            @Override
            protected void showLoadingDialog(){

            }
            @Override
            protected void refreshContent() {

            }
        };
        // When categories are already available, the rows are built from them at once and no
        // request is sent. Otherwise the request runs and its result comes back through
        // deliverResult.
        if(categories!=null){
            callback.deliverResult(null);
            return;
        }
        request.setCallback(callback);
        request.execute();
    }

    /**
     * Protected so that a subclass can supply a different request. This one loads categories using
     * the inherited context.
     */
    protected ApiRequest createRequest() {
        return ApiRequest.createCategoriesRequest(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onViewCreated reads back. Nothing is stored before the
        // first result arrives.
        if(categories!=null)
            outState.putSerializable("mCategories", categories);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_categories;
    }

}
