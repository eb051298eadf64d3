/*
 * Lists cinema format cards in a RecyclerView, one image per format, loaded by Picasso from a URL
 * derived from a card key. setItems filters and orders the given codes, and getKeyFormat turns
 * each code into that key. A tap on the image reports the code to the listener set through
 * setOnItemClickListener.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FormatsAdapter extends RecyclerView.Adapter<FormatsAdapter.formatsViewHolder> {

  private Context mCtx;
  private ArrayList<String> mListFormats;
  private OnItemClickListener onItemClickListener;

  public interface OnItemClickListener {
    void onFormatClick(String format);
  }

  public FormatsAdapter(Context mCtx) {
    this.mCtx = mCtx;
    mListFormats = new ArrayList<>();
  }

  @NonNull
  @Override
  public formatsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_formats, parent, false);
    return new formatsViewHolder(view);
  }

  /**
   * Maps a code to a card key. Codes outside the switch give null unless Util.isFPCFormat accepts
   * them, and that check also replaces any earlier match with "card_fpc".
   */
  private String getKeyFormat(String format) {
    String keyFormat = null;
    switch (format) {
      case "3D":
        keyFormat = "card_3d";
        break;
      case "XD":
        keyFormat = "card_xd";
        break;
      case "DBOX":
        keyFormat = "card_dbox";
        break;
      case "IMAX":
        keyFormat = "card_imax";
        break;
      case "BIS":
        keyFormat = "card_bistro";
        break;
      case "PRE":
        keyFormat = "card_premier";
        break;
    }
    if (Util.isFPCFormat(format))
      keyFormat = "card_fpc";
    return keyFormat;
  }

  @Override
  public void onBindViewHolder(@NonNull formatsViewHolder holder, int position) {
    final String format = mListFormats.get(position);
    String keyFormat = getKeyFormat(format);
    Picasso.get().load(Util.getPictureUrlNottifica(keyFormat)).into(holder.mImgFormat);

    holder.mImgFormat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // setOnItemClickListener has to be called before an image is tapped, since the click goes
        // straight to this field.
        onItemClickListener.onFormatClick(format);
      }
    });
  }

  @Override
  public int getItemCount() {
    return mListFormats.size();
  }

  /**
   * Keeps only known codes, in a fixed order: the stored FPC format first, then XD, DBOX, IMAX,
   * PRE and 3D. "PREMIER" is shown as "PRE", and repeated codes give one card each. For example,
   * [3D, PREMIER, XD] becomes [XD, PRE, 3D].
   */
  public void setItems(ArrayList<String> items) {
    String FPCFormat = Util.getKeyFromDatabase("FPC_format");
    mListFormats.clear();
    if (items.contains(FPCFormat))
      mListFormats.add(FPCFormat);
    if (items.contains("XD"))
      mListFormats.add("XD");
    if (items.contains("DBOX"))
      mListFormats.add("DBOX");
    if (items.contains("IMAX"))
      mListFormats.add("IMAX");
    if (items.contains("PRE") || items.contains("PREMIER"))
      mListFormats.add("PRE");
    if (items.contains("3D"))
      mListFormats.add("3D");
    notifyDataSetChanged();
  }

  class formatsViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_promotion)
    ImageView mImgFormat;

    formatsViewHolder(@NonNull View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }
}
