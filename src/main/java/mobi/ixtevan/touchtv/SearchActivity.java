/*
 * Shows a search field; each editor action replaces the fragment in R.id.container with a paged
 * movie list for the field's current text.
 */
package mobi.ixtevan.touchtv;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import mobi.ixtevan.touchtv.activity.BaseActivity;
import mobi.ixtevan.touchtv.fragment.PagedMovieListFragment;

public class SearchActivity extends BaseActivity {

	EditText	searchField;

	@Override
	public void bindViews(Bundle savedInstanceState) {
		searchField = (EditText) findViewById(R.id.inputsearch);
		searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// replace keeps one result list however often the user searches. Returning false
				// leaves the action to the platform's default handling too.
				FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
				trans.replace(R.id.container, PagedMovieListFragment.newSearch(searchField.getText().toString()), null);
				trans.commit();
				return false;
			}
		});
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_search;
	}

}
