/*
 * Feeds a RecyclerView from a list of MatchItem rows, where any row whose match id is "ad" becomes
 * an ad slot and every other row becomes a match card. getItemViewType picks the holder kind, and
 * onCreateViewHolder inflates that holder and creates adHelper. onBindViewHolder either fills in
 * the team names, match type, formatted time and two Glide-loaded icons, or starts a native ad
 * load from the network that adHelper selects. Icon URLs join the activity's static imageUrl with
 * each row's icon value, so that prefix has to be set before rows bind. Each match card gets a
 * MatchClickListener holding this adapter and the row position.
 */
package com.pritara.dream11prediction.Match_list;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.matchguideline.dream11prediction.R;
import com.pritara.dream11prediction.AdConfig;
import com.pritara.dream11prediction.TemplateView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Replaced by the caller's list in the constructor, so the adapter and its caller share one
     * list object and addItems appends to it.
     */
    List<MatchItem> items = new ArrayList<>();
    /**
     * Created in onCreateViewHolder, which runs before a holder is bound, so loadNativeAd,
     * loadTemplateAd and MatchClickListener can read it; it stays null until the first holder is
     * created.
     */
    AdConfig adHelper;
    private final String tag = MatchAdapter.class.getSimpleName();

    public MatchAdapter(Context context, List<MatchItem> items, String type) {
        this.context = context;
        this.items = items;
    }

    /**
     * Requests a Facebook native ad for the given container. The container is shown and filled
     * only from onAdLoaded, so a failed or pending load leaves it as the layout set it.
     */
    private void loadNativeAd(NativeAdLayout adContainer)
    {
        NativeAd nativeAd = new NativeAd(context,adHelper.getAdId(AdConfig.FB_NATIVE));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(tag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(tag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);
                // Native ad is loaded and ready to be displayed
                Log.d("Fb_Native", "Native ad is loaded and ready to be displayed!");
                // Inflate Native Ad into Container
                View adView = NativeAdView.render(context, nativeAd);
                // Fixes the ad's height at 250 dp converted to pixels for this screen; for
                // example, at a density of 2.0 it is 500 px.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,
                        context.getResources().getDisplayMetrics());
                // Clears any view from an earlier load, so a rebound row holds one ad rather than
                // a stack of them.
                adContainer.removeAllViews();
                adContainer.addView(adView,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(tag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(tag, "Native ad impression logged!");
            }
        };

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Values returned by getItemViewType; onCreateViewHolder and onBindViewHolder tell rows apart
     * only by comparing against VIEW_TYPE_AD.
     */
    private static final int VIEW_TYPE_DATA = 0;
    private static final int VIEW_TYPE_AD = 1;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Runs on every bind, so an ad row starts a fresh ad request each time it is bound or the list
     * is notified of a change.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if(getItemViewType(position) != VIEW_TYPE_AD){
            // The match time is parsed as a whole number of seconds. Ad rows carry "ad" there,
            // which would not parse, but getItemViewType keeps them out of this branch.
            MatchItem item= items.get(position);
            // The prefix and icon value are joined with no separator, so any slash between them
            // has to be part of one of the two strings.
            String image1=matchListActivity.imageUrl+item.getTeam1Icon();
            String image2=matchListActivity.imageUrl+item.getTeam2Icon();
            Log.e("Images",image1);
            ((MatchViewHolder)holder).matchKeyText.setText(item.getMatchType());
            ((MatchViewHolder)holder).team1NameText.setText(item.getTeam1Name());
            ((MatchViewHolder)holder).team2NameText.setText(item.getTeam2Name());
            ((MatchViewHolder)holder).dateText.setText(formatDate(Long.parseLong(item.getMatchTime())));
            // Both icons are centre-cropped and cached on disk both as originals and as resized
            // results, so rebinding a row reuses the stored images.
            Glide.with(context).load(image1)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(((MatchViewHolder)holder).team1Image);
            Glide.with(context).load(image2)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(((MatchViewHolder)holder).team2Image);

            ((MatchViewHolder)holder).cardView.setOnClickListener(new MatchClickListener(this,position));

        }
        else {
            // A value of 0 selects the AdMob template ad; any other value selects the Facebook
            // native ad.
            int adNetwork=adHelper.getAdNetwork();
            if (adNetwork==0)
            {
                AdViewHolder viewHolder = (AdViewHolder) holder;
                loadTemplateAd(viewHolder.getTemplateView());
            }
            else {
                AdViewHolder viewHolder = (AdViewHolder) holder;
                loadNativeAd(viewHolder.getAdContainer());
            }

        }


    }
    @Override
    public int getItemViewType(int position) {
        MatchItem item= items.get(position);
        // Only the placeholder rows the activity inserts carry the match id "ad", but a real match
        // with that id would also render as an ad.
        if (item.getMatchId().equals("ad"))
        {
            return VIEW_TYPE_AD;
        }
        return VIEW_TYPE_DATA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Recreated on every holder creation, before either branch, so adHelper is set by the time
        // the first holder is bound.
        adHelper=new AdConfig(context);
        if(viewType!= VIEW_TYPE_AD){
            LayoutInflater layoutInflater=  LayoutInflater.from(parent.getContext());
            View view=layoutInflater.inflate(R.layout.adapter_images,parent,false);
            return new MatchViewHolder(view);
        }
        LayoutInflater layoutInflater=  LayoutInflater.from(parent.getContext());
        // Ad rows use one layout holding both the AdMob template and the Facebook container; the
        // load started in onBindViewHolder makes one of them visible.
        View view=layoutInflater.inflate(R.layout.ad_unified,parent,false);
        return new AdViewHolder(view);

    }


    class MatchViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        ImageView team1Image,team2Image;
        TextView team1NameText, team2NameText,dateText,matchKeyText;
        public MatchViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardview);
            team1Image = itemView.findViewById(R.id.img_team1);
            team2Image = itemView.findViewById(R.id.img_team2);
            matchKeyText = itemView.findViewById(R.id.txt_match_key);
            team1NameText = itemView.findViewById(R.id.txt_team1);
            team2NameText = itemView.findViewById(R.id.txt_team2);
            dateText = itemView.findViewById(R.id.txt_date);
        }
    }


    public class AdViewHolder extends RecyclerView.ViewHolder
    {
        TemplateView templateView;
        NativeAdLayout adContainer;
        AdViewHolder(View itemView) {
            super(itemView);
            templateView = itemView.findViewById(R.id.my_template);
            adContainer = itemView.findViewById(R.id.native_ad_container);

        }

        public TemplateView getTemplateView() {
            return templateView;
        }

        public NativeAdLayout getAdContainer(){
            return adContainer;
        }

    }
    /**
     * Builds an AdMob loader for unified native ads. On load, the ad goes into the template and
     * the template is shown; a failed load changes nothing in the view.
     */
    public void loadTemplateAd(TemplateView templateView)
    {
        AdLoader.Builder builder = new AdLoader.Builder(context, adHelper.getAdId(AdConfig.ADMOB_NATIVE));
        // OnUnifiedNativeAdLoadedListener implementation.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                templateView.setVisibility(View.VISIBLE);
                templateView.setNativeAd(unifiedNativeAd);
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }


        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();


        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Reads dateTime as seconds since the epoch and prints it in the device's zone and locale; for
     * example, 1600000000 becomes 1600000000000 ms before formatting.
     */
    String formatDate(long dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());
        Date date = new Date(dateTime*1000);// convert seconds to milliseconds
        return sdf.format(date);
    }

    /**
     * Appends to the shared list and redraws every row, which also re-requests ads in the ad rows.
     */
    public void addItems(List<MatchItem> newItems){
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }


}
