/*
 * Shows the statuses of one category in a list. onCreate reads the category from the "shayri"
 * intent extra, and loadShayriList fetches the matching rows from StatusDatabase. buildDisplayList
 * then copies them and, when the device is online, slots ad placeholders in between. ShayriAdapter
 * binds each entry either as a native ad container or as a status card. The card lets the user
 * toggle a favourite, which writes to the database and replaces the list entry in place. It also
 * offers copy, share and opening ShowWallpaper_e at the tapped position.
 */
package com.project.masterapp.status;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.love.status.lovestatus.beststatus.R;
import com.project.masterapp.Utill.AdManager;
import com.project.masterapp.Utill.CommonUtils;

import java.util.ArrayList;

public class English_collection extends AppCompatActivity {
    @Override
    public void onResume() {
        adapter.notifyDataSetChanged();
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    StatusDatabase shayriDb;
    String category;
    TextView titleView;
    Context activity;
    ImageView backButton;
    RecyclerView recyclerView;
    ShayriAdapter adapter;
    ArrayList<StatusItem> sourceList;
    /**
     * Static, so it outlives this activity instance; it is replaced wholesale each time
     * loadShayriList runs.
     */
    public static ArrayList<StatusItem> displayList = new ArrayList<>();

    //builds the display list; when online an ad placeholder goes before every tenth item
    private ArrayList<StatusItem> buildDisplayList(ArrayList<StatusItem> sourceList)
    {
        // Always a new list of new StatusItem objects, so toggling a favourite later never changes
        // the entries returned by the database. Only id, text and favourite are copied, and
        // category stays unset.
        ArrayList<StatusItem> list = new ArrayList<StatusItem>();
        // Connectivity is checked once, when the list is built. Going online or offline afterwards
        // adds or removes no placeholders until the list is rebuilt.
        if(CommonUtils.isNetworkAvailable(activity))
        {
            for(int i=0;i<sourceList.size();i++)
            {
                StatusItem item = new StatusItem();
                // A placeholder goes in before every tenth source item. For example, with 25
                // items, placeholders come before indices 9 and 19, giving 27 entries, and source
                // item 9 ends up at display position 10.
                if(i % 10 == 9)
                {
                    StatusItem placeholder = new StatusItem();
                    placeholder.id="";
                    placeholder.text="";
                    placeholder.favourite="";
                    // Every entry gets a non-null ad value because bindItemView calls equals on
                    // it; only "true" marks a placeholder.
                    placeholder.ad="true";
                    list.add(placeholder);
                }
                item.id=sourceList.get(i).id;
                item.text=sourceList.get(i).text;
                item.favourite=sourceList.get(i).favourite;
                item.ad="false";
                list.add(item);
            }
        }
        else {
            for(int i=0;i<sourceList.size();i++)
            {
                StatusItem item = new StatusItem();
                item.id=sourceList.get(i).id;
                item.text=sourceList.get(i).text;
                item.favourite=sourceList.get(i).favourite;
                item.ad="false";
                list.add(item);
            }
        }

        return list;
    }

    private void loadShayriList() {
        sourceList = new ArrayList<>();
        // A missing or empty category skips the query and leaves an empty list, so the screen
        // shows no rows.
        if(category != null && !category.equals("")) {
            sourceList = shayriDb.getStatusesByCategory(category);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        displayList = buildDisplayList(sourceList);
        adapter = new ShayriAdapter(activity, displayList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sayri_collection);
        // Must be set before the ad call, the database and the list are created, since all of them
        // take it as their context.
        activity = this;
        //ads
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_banner);
        AdManager.showAd(activity,linearLayout,"7");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        backButton = (ImageView) findViewById(R.id.image_back);
        titleView = (TextView) findViewById(R.id.tv_actionbar);
        shayriDb = new StatusDatabase(activity);
        // Read before loadShayriList, which filters by this value; with no extra, both the title
        // and the list are empty.
        category = getIntent().getStringExtra("shayri");
        titleView.setText(category);
        loadShayriList();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Every row inflates the same layout, which holds both a status card and an ad container;
     * binding decides which one is visible.
     */
    public class ShayriAdapter extends RecyclerView.Adapter
    {
        Context context ;
        ArrayList<StatusItem> items;

        public ShayriAdapter(Context context, ArrayList<StatusItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemView(parent, viewType);
        }

        public ItemViewHolder inflateItemView(ViewGroup parent, int viewType)
        {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sayricollection_datalist,parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((ItemViewHolder) holder, position);
        }

        public void bindItemView(ItemViewHolder holder, int position)
        {
            if(items.get(position).ad.equals("true")) {
                // Both visibilities are set on every bind because holders are recycled: a view
                // last used for a status may come back for an ad, and the reverse.
                holder.cardView.setVisibility(View.GONE);
                holder.adsContainer.setVisibility(View.VISIBLE);
                //ads
                AdManager.showFacebookNative(context, holder.adsContainer, "7");
            }
            else {
                // Matching is case-insensitive; the two colour resources tint the icon for the
                // unmarked and marked states.
                if(items.get(position).favourite.equalsIgnoreCase("N"))
                {
                    holder.favouriteIcon.setColorFilter(context.getResources().getColor(R.color.color_transprent));
                }
                else if(items.get(position).favourite.equalsIgnoreCase("Y"))
                {
                    holder.favouriteIcon.setColorFilter(context.getResources().getColor(R.color.color_transprent11));
                }
                holder.cardView.setVisibility(View.VISIBLE);
                holder.adsContainer.setVisibility(View.GONE);
                // The text is parsed as HTML, using the flag overload from Android N onward and
                // the single-argument form before it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.categoryText.setText(Html.fromHtml(items.get(position).text, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    holder.categoryText.setText(Html.fromHtml(items.get(position).text));
                }
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShowWallpaper_e.class);
                        // POS is the position in displayList, which counts ad placeholders. With
                        // ads on, the tenth status is therefore sent as 10, not 9.
                        intent.putExtra("POS", position);
                        context.startActivity(intent);
                    }
                });
                holder.favouriteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String id = items.get(position).id;
                        String category = items.get(position).category;
                        String text = items.get(position).text;

                        // Tapping flips the flag. The icon is retinted at once, the database row
                        // is updated by id, and the list entry is swapped for a copy carrying the
                        // new flag, so a later bind or the next tap sees it. For example, an entry
                        // with N becomes Y in both the database and the list, and a second tap
                        // takes the Y branch back to N.
                        if(items.get(position).favourite.equalsIgnoreCase("N"))
                        {
                            holder.favouriteIcon.setColorFilter(context.getResources().getColor(R.color.color_transprent11));
                            shayriDb.setFavourite(items.get(position).id, "Y");
                            items.remove(position);
                            StatusItem statusItem = new StatusItem();
                            statusItem.id = id;
                            statusItem.category = category;
                            statusItem.text = text;
                            statusItem.favourite = "Y";
                            // "no" is not "true", so bindItemView still treats the replacement as
                            // a status row.
                            statusItem.ad = "no";
                            items.add(position, statusItem);
                            Toast.makeText(context, "Add to Favourite", Toast.LENGTH_SHORT).show();
                        }
                        else if(items.get(position).favourite.equalsIgnoreCase("Y"))
                        {
                            holder.favouriteIcon.setColorFilter(context.getResources().getColor(R.color.color_transprent));
                            shayriDb.setFavourite(items.get(position).id, "N");
                            items.remove(position);
                            StatusItem statusItem = new StatusItem();
                            statusItem.id = id;
                            statusItem.category = category;
                            statusItem.text = text;
                            statusItem.favourite = "N";
                            statusItem.ad = "no";
                            items.add(position, statusItem);
                            Toast.makeText(context, "Remove from Favourite", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                holder.copyIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the raw stored text, so any HTML markup that the card renders is
                        // copied as markup.
                        ClipData clip = ClipData.newPlainText("label", items.get(position).text);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, "Status copied to clipboard" , Toast.LENGTH_SHORT).show();
                    }
                });
                holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Plain-text share with the app name as the subject; the chooser lets the
                        // user pick the target each time.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                        share.putExtra(Intent.EXTRA_TEXT, items.get(position).text);
                        context.startActivity(Intent.createChooser(share, "shared"));
                    }
                });
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder
        {
            public LinearLayout adsContainer;
            public CardView cardView;
            public TextView categoryText;
            public ImageView favouriteIcon, copyIcon, shareIcon;

            public ItemViewHolder(View v)
            {
                super(v);
                // All six views must exist in sayricollection_datalist, since bindItemView uses
                // them without null checks.
                categoryText = (TextView) v.findViewById(R.id.text_category);
                cardView =(CardView) v.findViewById(R.id.card1);
                favouriteIcon=(ImageView)v.findViewById(R.id.iv_favoutite);
                copyIcon = (ImageView)v.findViewById(R.id.iv_copy);
                shareIcon = (ImageView)v.findViewById(R.id.iv_share);
                adsContainer = (LinearLayout)v.findViewById(R.id.llAds);
            }
        }
    }
}
