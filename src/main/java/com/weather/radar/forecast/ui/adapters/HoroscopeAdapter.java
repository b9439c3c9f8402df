/*
 * RecyclerView adapter that shows one row per name, each with a zodiac image chosen by the row's
 * position. The name list comes from the caller and is used as is. A tap on a row is passed to an
 * optional ItemClickListener together with the row's adapter position.
 */
package com.weather.radar.forecast.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weather.radar.forecast.R;
import com.weather.radar.forecast.wegets.CustomTextView;

import java.util.List;

public class HoroscopeAdapter  extends RecyclerView.Adapter<HoroscopeAdapter.ViewHolder> {

    private List<String> signs;
    private Context mContext;
    private ItemClickListener clickListener;

    int myImageList[] ;

    public HoroscopeAdapter(Context context, List<String> signs) {
        this.signs = signs;
        this.mContext=context;

        // The images are in fixed order from Aries to Pisces, and row n uses myImageList[n]; the
        // names must follow the same order, and this array covers at most 12 rows.
        myImageList= new int[]{ R.drawable.ich_aries,
                R.drawable.ich_taurus,
                R.drawable.ich_gemini,
                R.drawable.ich_cancer,
                R.drawable.ich_leo,
                R.drawable.ich_virgo,
                R.drawable.ich_libra,
                R.drawable.ich_scorpio,
                R.drawable.ich_sagittarius,
                R.drawable.ich_capricorn,
                R.drawable.ich_aquarius,
                R.drawable.ich_pisces
        };

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_horoscope, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        String sign = signs.get(position);
        viewHolder.tv_name.setText(sign);
        viewHolder.img_horoscope.setImageResource(myImageList[position]);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return (null != signs ? signs.size() : 0);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Each holder registers itself as its row's click listener, so taps are reported through the
     * adapter's clickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CustomTextView tv_name;
        public ImageView img_horoscope;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (CustomTextView) itemView.findViewById(R.id.tv_name);
            img_horoscope = (ImageView)itemView.findViewById(R.id.img_horoscope);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }



        @Override
        public void onClick(View view) {
            // Taps are ignored until setClickListener has been called; getAdapterPosition gives
            // the row's current position in the adapter at the moment of the tap.
            if (clickListener != null) {
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }
}
