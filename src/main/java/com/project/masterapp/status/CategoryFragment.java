/*
 * Shows the distinct status categories from StatusDatabase as a list under a banner ad, and opens
 * English_collection for the tapped category. The category list is kept in a static field that
 * both the adapter and the click listener read, so a tapped row index points at the same item the
 * row displays.
 */
package com.project.masterapp.status;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Utill.AdManager;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CategoryFragment extends Fragment {
    /**
     * Replaced with a fresh database result on every onCreateView, so it reflects the table as of
     * the last time the view was built.
     */
    public static ArrayList<StatusItem> categories;

    ListView listView;
    CategoryAdapter adapter;
    Context context;
    StatusDatabase database;
    TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.categoryfragment, container, false);
        setHasOptionsMenu(true);
        context = getContext();
        AdManager.showBanner(context, (LinearLayout) view.findViewById(R.id.llytAddView), "7");

        listView = (ListView) view.findViewById(R.id.listview_main);
        emptyView = (TextView) view.findViewById(R.id.no_events);
        // The no_events text is shown by the ListView itself whenever the adapter reports zero
        // rows, for example when the table holds no categories.
        listView.setEmptyView(emptyView);


        database = new StatusDatabase(context);
        categories = new ArrayList<>();
        categories = database.getCategories();
        categories = database.getCategories();


        // The adapter gets the same list object the click listener reads, so row i and
        // categories.get(i) always match.
        adapter = new CategoryAdapter(context, categories);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String statusCategory = categories.get(i).category;

                Intent intent = new Intent(context, English_collection.class);
                // English_collection receives the category name under the "shayri" key; only the
                // category field is filled by getCategories, so nothing else is passed.
                intent.putExtra("shayri", statusCategory);
                startActivity(intent);

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
