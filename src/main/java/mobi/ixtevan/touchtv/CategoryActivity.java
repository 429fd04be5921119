/*
 * Shows the paged movie list for one category, which newIntent passes in as a serializable extra.
 * The list fragment is added only on first creation; after a recreation the fragment manager
 * restores the existing one, so a second copy is not stacked on top.
 */
package mobi.ixtevan.touchtv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import mobi.ixtevan.touchtv.activity.BaseActivity;
import mobi.ixtevan.touchtv.fragment.PagedMovieListFragment;
import mobi.ixtevan.touchtv.model.Category;

public class CategoryActivity extends BaseActivity {
	Category category;
	public static Intent newIntent(Activity context, Category category) {
		Intent i = new Intent(context, CategoryActivity.class);
		i.putExtra("mCategory", category);
		return i;
	}
	@Override
	public void bindViews(Bundle savedInstanceState) {
		category = (Category)getIntent().getSerializableExtra("mCategory");
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, PagedMovieListFragment.newCategory(category.getId()), null);
            ft.commit();
		}
	}
	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_category;
	}
}
