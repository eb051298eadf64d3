/*
 * Lists city names in a RecyclerView, one item_city row per string. A tap on a row's panel passes
 * that row's name to the onClickListener given at construction. updateList swaps in a new list and
 * redraws every row.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextViewLight;

import java.util.ArrayList;

public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.itemViewHolder> {
    private ArrayList<String> mCityList;
    private Context mContext;
    /**
     * Must be non-null: every row tap calls it with no null check.
     */
    private onClickListener mOnclickListener;

    public CitiesAdapter(Context mContext, ArrayList<String> mCityList, onClickListener onclickListener) {
        this.mContext = mContext;
        this.mCityList = mCityList;
        this.mOnclickListener = onclickListener;
    }

    public void updateList(ArrayList<String> cityList){
        mCityList = cityList;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public itemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false);
        return new itemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull itemViewHolder holder, final int position) {
        holder.mLabTitle.setText(mCityList.get(position));
        // The name is read from mCityList when the tap happens, using the position captured at
        // bind time.
        holder.mPanelCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnclickListener.onCitySelected(mCityList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCityList.size();
    }

    /**
     * Binds both row views through ButterKnife when the holder is created; the adapter's click
     * handlers use those fields.
     */
    class   itemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.lab_city_name)
        TextViewLight mLabTitle;
        @BindView(R.id.panel_city)
        LinearLayout mPanelCity;

        itemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped city's name exactly as it is stored in the list.
     */
    public interface onClickListener{
        void onCitySelected(String cityName);
    }
}
