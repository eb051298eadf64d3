/*
 * Shows one category's films as poster cards in a RecyclerView and passes card taps, together with
 * that category, to a listener. It starts with two blank films so the list has rows before data
 * arrives. updateMoviesFilms then replaces them and sorts by opening date, newest first for two
 * categories. It next moves films that have FPC sessions for a format read through Util to the
 * front, then redraws. Each holder is built with the category and with the list size at the moment
 * it is created.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.util.ImageFilmsUtil;
import com.brisalin.cinemarkecuador.util.Util;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.ViewHolder> {

    /**
     * Backing list for the rows. It is cleared and refilled in place, never reassigned, so a list
     * passed to updateMoviesFilms has its elements copied in and is not kept.
     */
    private List<FilmByCity> mFilmList;
    private Context context;
    private onFilmClickListener onFilmClickListener;
    private String category;

    public interface onFilmClickListener {
        void onFilmSelected(FilmByCity film, String category);
    }

    public MoviesAdapter(Context context, onFilmClickListener onFilmClickListener, String category) {
        this.context = context;
        this.category = category;
        this.onFilmClickListener = onFilmClickListener;
        mFilmList = new ArrayList<>();

        //Cargar shimmer effect
        for (int i = 0; i < 2; i++) {
            mFilmList.add(new FilmByCity());
        }
    }

    public void updateMoviesFilms(List<FilmByCity> filmsList) {
        mFilmList.clear();
        mFilmList.addAll(filmsList);

        // Order movies by Date
        Collections.sort(mFilmList, new Comparator<FilmByCity>() {
            // One parser per sort. It reads text of the form year-month-day, 'T',
            // hour:minute:second in the device's default locale and time zone.
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

            @Override
            public int compare(FilmByCity o1, FilmByCity o2) {
                try {
                    // Dates compare ascending, and equal dates fall back to the titles in
                    // descending order. If either film has no date, or a date does not parse, the
                    // pair counts as equal, and the stable sort leaves those two in their current
                    // order.
                    if (o1.getOpeningDate() != null && o2.getOpeningDate() != null) {
                        Date d1 = input.parse(o1.getOpeningDate());
                        Date d2 = input.parse(o2.getOpeningDate());
                        if (d1.compareTo(d2) != 0) {
                            return d1.compareTo(d2);
                        } else {
                            return o2.getTitle().compareTo(o1.getTitle());
                        }
                    }else return 0;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });

        // Reversing the ascending result puts the newest opening date first for these two
        // categories and turns the descending titles within one date into ascending ones. For
        // example, dates D1 before D2 sort as [D1, D2-B, D2-A], and the reverse makes that [D2-A,
        // D2-B, D1].
        if (category.equals("Cartelera") || category.equals("Estrenos")) {
            Collections.reverse(mFilmList);
        }

        // The FPC grouping runs after the date order, so each of its groups keeps that order.
        orderFilmsFPC(Util.getKeyFromDatabase("FPC_format"));
        notifyDataSetChanged();
    }

    /**
     * Splits the list stably into films with FPC sessions for the given format, followed by the
     * rest, each group keeping its current order; [A(FPC), B, C(FPC)] becomes [A, C, B]. An empty
     * format leaves the list untouched. Any exception, including the one from a null format, puts
     * back the copy taken first.
     */
    private void orderFilmsFPC(String format) {
        List<FilmByCity> oldFilmList = new ArrayList<>(mFilmList);

        List<FilmByCity> orderedLists = new ArrayList<>();
        List<FilmByCity> filmsFPC = new ArrayList<>();
        List<FilmByCity> filmsWithOutFPC = new ArrayList<>();

        try {

            if (format.isEmpty())
                return;

            for (FilmByCity film : mFilmList) {
                boolean hasFpc = false;

                if (isValidFilmsToCompareFPC(film)) {
                    hasFpc = Util.hasFPCSessions(film, format);
                }

                if (hasFpc)
                    filmsFPC.add(film);
                else
                    filmsWithOutFPC.add(film);

            }

            if (!filmsFPC.isEmpty())
                orderedLists.addAll(filmsFPC);

            if (!filmsWithOutFPC.isEmpty())
                orderedLists.addAll(filmsWithOutFPC);

            if (!orderedLists.isEmpty()) {
                mFilmList.clear();
                mFilmList.addAll(orderedLists);
            }

        } catch (Exception ex) {
            mFilmList.clear();
            mFilmList.addAll(oldFilmList);
        }

    }

    /**
     * Films that are null, or that have no session list, count as having no FPC sessions and are
     * never passed to Util.hasFPCSessions.
     */
    private boolean isValidFilmsToCompareFPC(FilmByCity film1) {

        if (film1 == null || film1.getSessions() == null)
            return false;

        return true;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.movie_item, parent, false);
        // The holder stores the category and the item count as they are at creation time. Later
        // updates do not change those values.
        return new ViewHolder(view, category, mFilmList.size());
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final FilmByCity film = mFilmList.get(position);

        // ImageFilmsUtil builds the poster URL from the film's graphic path, and Picasso loads it
        // into the image view.
        Picasso.get().load(ImageFilmsUtil.buildURLImage(film.getGraphicUrl())).into(holder.mImgFilm);
        holder.mCardMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a film whose ID is null does nothing. Otherwise the listener receives
                // the film and this adapter's category.
                if (film.getID() != null) {
                    onFilmClickListener.onFilmSelected(film, category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilmList.size();
    }

    /**
     * Inner row holder, so each one belongs to an adapter instance. ButterKnife fills the
     * annotated views and the drawable in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_film)
        ImageView mImgFilm;
        @BindView(R.id.card_film)
        CardView mCardMovie;

        @BindDrawable(R.drawable.placeholder_film_page)
        Drawable placeHolder;

        String title;
        int Quantity;

        public ViewHolder(@NonNull View itemView, String cat, int quantity) {
            super(itemView);
            title = cat;
            Quantity = quantity;
            ButterKnife.bind(this, itemView);
        }

        public int getQuantity() {
            return Quantity;
        }

        public String getTitle() {
            return title;
        }
    }
}
