/*
 * Shows a navigation list of app sections and swaps the chosen section's fragment into one
 * container. onCreate fills the list from the label array and ICONS, sends each row click's
 * position to showSection, and shows the task section first. showSection maps that position to a
 * fragment and replaces whatever the container holds.
 */
package com.project.masterapp.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Fragment.GroupFragment;
import com.project.masterapp.Fragment.HistoryFragment;
import com.project.masterapp.Fragment.NotifyFragment;
import com.project.masterapp.Fragment.RequestFragment;
import com.project.masterapp.Fragment.ShareFragment;
import com.project.masterapp.Fragment.TaskFragment;
import com.project.masterapp.NavHeaderAdapter;
import com.project.masterapp.status.CategoryFragment;

/**
 * Main screen: a list of the seven sections; a row click shows its fragment in the container.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Listed in the same row order as the cases of showSection, so index 0 is the task row and
     * index 6 is the status categories row.
     */
    private static final int[] ICONS = {R.drawable.ic_nav_task, R.drawable.ic_nav_wallet,
            R.drawable.ic_nav_history, R.drawable.ic_nav_team, R.drawable.ic_nav_notify,
            R.drawable.ic_nav_share, R.drawable.ic_nav_status};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView navList = (ListView) findViewById(R.id.nav_list);
        navList.setAdapter(new NavHeaderAdapter(this, getResources().getStringArray(R.array.nav_labels), ICONS));
        navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showSection(position);
            }
        });
        // Runs on every creation, including a recreation with saved state, so the task section
        // replaces any restored fragment.
        showSection(0);
    }

    /**
     * Rows in the order of R.array.nav_labels.
     */
    private void showSection(int position) {
        Fragment fragment;
        switch (position) {
            case 1: fragment = new RequestFragment(); break;
            case 2: fragment = new HistoryFragment(); break;
            case 3: fragment = new GroupFragment(); break;
            case 4: fragment = new NotifyFragment(); break;
            case 5: fragment = new ShareFragment(); break;
            case 6: fragment = new CategoryFragment(); break;
            // Position 0 and any position outside 1 to 6 both land here; for example, position 7
            // shows TaskFragment.
            default: fragment = new TaskFragment(); break;
        }
        // The transaction is not added to the back stack, so Back leaves the activity instead of
        // returning to the previous section.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
