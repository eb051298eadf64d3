/*
 * Shows a home screen with a banner pager and four horizontal film rows: billboard, releases,
 * presale and coming soon. The host calls getCinemas with the city's theaters. That stores them
 * and starts either a first film fetch or a reload, plus a one-time coming-soon fetch. Each
 * non-empty response is mapped by CityMapper into FilmByCity entries, and loadRecyclers groups
 * them by corporate film id and sorts them into rows by opening date. It also shows the promo
 * dialog once and opens any pending notification film. A tap on a film gathers every entry of that
 * film and opens its details together with the theater list. Arrow buttons and scroll listeners
 * step the rows and keep each row's arrows in step with its position.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Configuration;
import com.brisalin.cinemarkecuador.domain.ConfigurationDao;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.Picture;
import com.brisalin.cinemarkecuador.domain.PictureDao;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.events.Event;
import com.brisalin.cinemarkecuador.mapper.CityMapper;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.adapters.BannerAdapter;
import com.brisalin.cinemarkecuador.ui.adapters.MoviesAdapter;
import com.brisalin.cinemarkecuador.ui.dialog.MoviePromoDialog;
import com.brisalin.cinemarkecuador.ui.dialog.NoInternetConnection;
import com.brisalin.cinemarkecuador.ui.dialog.WarningDialogFragment;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.IntentHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;
import com.squareup.otto.Subscribe;
import com.garnolix.ckc.CmkCore;
import com.garnolix.ckc.domain.responses.movie.FilmByCityResponse;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Acts as the film-click listener for three of its rows, as the promo dialog's purchase listener
 * and as the retry target of the no-internet dialog, so all these callbacks come back into the
 * same film list and theater list.
 */
public class BillboardFragment extends BaseFragment implements MoviePromoDialog.onPurchaseListener, MoviesAdapter.onFilmClickListener, NoInternetConnection.noInternetConnection {

    public static final String TAG = "BillboardFragment";
    public static final String FILM_LIST_BY_CITY = "BillboardFragment";

    /**
     * The four ADAPTER_ names are handed to each row's MoviesAdapter and come back as the category
     * in onFilmSelected, where they end up in the details bundle and in the analytics section
     * field.
     */
    public static final String ADAPTER_RELEASES = "Estrenos";
    public static final String ADAPTER_BILLBOARD = "Cartelera";
    public static final String ADAPTER_COMINGSOON = "Proximamente";
    public static final String ADAPTER_PRESALE = "Preventa";

    public static final String SCREEN_NAME = "Cartelera";

    @BindView(R.id.panel_billboard)
    RecyclerView mRecyclerBillboard;

    @BindView(R.id.panel_releases)
    RecyclerView mRecyclerReleases;

    @BindView(R.id.panel_coming_soon)
    RecyclerView mRecyclerComingSoon;

    @BindView(R.id.panel_presale)
    RecyclerView mRecyclerPresale;


    @BindView(R.id.cardpresale)
    CardView mCardPresale;

    @BindView(R.id.card_billboard)
    CardView mCardBillboard;

    @BindView(R.id.card_releases)
    CardView mCardReleases;

    @BindView(R.id.cardComingSoon)
    CardView cardComingSoon;


    private MoviesAdapter mReleasesAdapter;

    private MoviesAdapter mComingSoonAdapter;

    private MoviesAdapter mBillboardAdapter;

    private MoviesAdapter mPresalesAdapter;

    LinearLayoutManager layoutManagerBillboard;
    LinearLayoutManager layoutManagerComingsoon;
    LinearLayoutManager layoutManagerPresales;
    LinearLayoutManager layoutManagerRelease;

    /**
     * Null until the first load finishes; a load that is skipped or returns nothing leaves it
     * empty. openFilm, getCinemas and updateMovies treat null and empty alike as not loaded.
     */
    private ArrayList<FilmByCity> mListFilmsByCity;
    /**
     * Filled only by appending in checkResponseComingSoon; getComingSoon fetches only while it is
     * empty, so the premiere list is requested until one load succeeds.
     */
    private ArrayList<FilmByCity> mListComingSoon = new ArrayList<>();
    /**
     * The theaters put into every details bundle; getCinemas refills it in place and onCityChanged
     * replaces it with the activity's filtered list.
     */
    private ArrayList<Theater> listByCity = new ArrayList<>();
    /**
     * The id is kept in idNotification, and loadRecyclers opens that film once the first film list
     * has been drawn.
     */
    public static BillboardFragment newInstance(String id) {
        BillboardFragment fragment = new BillboardFragment();
        fragment.idNotification = id;
        return fragment;
    }

    /** Opens a pushed film: at once when the billboard is loaded, else after its first load. */
    public void openFilm(String id) {
        // Until a load puts films in the list, the id waits in idNotification for loadRecyclers to
        // use.
        if (mListFilmsByCity == null || mListFilmsByCity.isEmpty()) {
            idNotification = id;
        } else {
            filterMoviesBySelected(null, id, null, mListFilmsByCity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must stay paired with the unregister in onDestroy; onCityChanged is delivered only while
        // this registration holds.
        CinemarkApplication.getEventBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.billboard_fragment, container, false);
        // Fills every @BindView field from the inflated view; initRecyclerViews and
        // getBannerImages in onViewCreated need these views, so they can't run earlier.
        ButterKnife.bind(this, view);
        return view;
    }


    @OnClick(R.id.img_back_presale)
    void onBackClickPresales(){
        // At index 0 there is nothing before, so no scroll happens; otherwise the row jumps,
        // without animation, one item back.
        if (layoutManagerPresales.findFirstVisibleItemPosition() != 0) {
            mRecyclerPresale.scrollToPosition(layoutManagerPresales.findFirstVisibleItemPosition() - 1);
        }
        // A first visible index of 1 hides the back arrow. Any other index only makes next visible
        // and leaves back as it was.
        if (layoutManagerPresales.findFirstVisibleItemPosition() == 1){
            mImgNextPresale.setVisibility(View.VISIBLE);
            mImgBackPresale.setVisibility(View.GONE);
        }else{
            mImgNextPresale.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CinemarkApplication.getEventBus().unregister(this);
    }

    @OnClick(R.id.img_back_comingsoon)
    void onBackClickComingsoon(){

        // Steps one item back unless the row already starts at index 0, then smooth-scrolls to the
        // first visible index reported afterwards.
        if (layoutManagerComingsoon.findFirstVisibleItemPosition() != 0) {
            mRecyclerComingSoon.scrollToPosition(layoutManagerComingsoon.findFirstVisibleItemPosition() - 1);
        }
        mRecyclerComingSoon.smoothScrollToPosition(layoutManagerComingsoon.findFirstVisibleItemPosition());
        // Index 1 hides back; otherwise only next is shown again, since a step back always leaves
        // at least one item after the view.
        if(layoutManagerComingsoon.findFirstVisibleItemPosition() == 1){
            mImgBackComingSoon.setVisibility(View.GONE);
            mImgNextComingSoon.setVisibility(View.VISIBLE);
        }else{
            mImgNextComingSoon.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.img_back_billboard)
    void onBackClickBillboard(){

        // Same steps as the coming-soon back arrow, applied to the billboard row and its layout
        // manager.
        if (layoutManagerBillboard.findFirstVisibleItemPosition() != 0) {
            mRecyclerBillboard.scrollToPosition(layoutManagerBillboard.findFirstVisibleItemPosition() - 1);
        }
        mRecyclerBillboard.smoothScrollToPosition(layoutManagerBillboard.findFirstVisibleItemPosition());

        if(layoutManagerBillboard.findFirstVisibleItemPosition() == 1){
            mImgBackBillboard.setVisibility(View.GONE);
            mImgNextBillboard.setVisibility(View.VISIBLE);
        }else{
            mImgNextBillboard.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.img_back_release)
    void onBackClickReleases(){
        // Same steps as the billboard back arrow, applied to the releases row.
        if (layoutManagerRelease.findFirstVisibleItemPosition() != 0) {
            mRecyclerReleases.scrollToPosition(layoutManagerRelease.findFirstVisibleItemPosition() - 1);
        }
        mRecyclerReleases.smoothScrollToPosition(layoutManagerRelease.findFirstVisibleItemPosition());

        if(layoutManagerRelease.findFirstVisibleItemPosition() == 1){
            mImgBackRelease.setVisibility(View.GONE);
            mImgNextRelease.setVisibility(View.VISIBLE);
        }else{
            mImgNextRelease.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs from each row's scroll listener when scrolling starts to settle, and does nothing for
     * rows of three items or fewer. A fully visible first item hides back; any other start shows
     * both arrows. If the last fully visible index plus one equals the item count, next is hidden
     * and back shown. Example: 8 items with index 7 fully visible gives 7 + 1 == 8, so next is
     * hidden.
     */
    private void onScrollRecycler(RecyclerView.Adapter adaptero, LinearLayoutManager layoutManagero, ImageView imgNext, ImageView imgBack){

        if(adaptero.getItemCount() > 3){

            if (layoutManagero.findFirstCompletelyVisibleItemPosition() == 0) {
                imgBack.setVisibility(View.GONE);
                imgNext.setVisibility(View.VISIBLE);
            } else {
                imgNext.setVisibility(View.VISIBLE);
                imgBack.setVisibility(View.VISIBLE);
            }
            if ((layoutManagero.findLastCompletelyVisibleItemPosition()+1) == adaptero.getItemCount()) {
                imgNext.setVisibility(View.GONE);
                imgBack.setVisibility(View.VISIBLE);
            }
        }
    }


    @OnClick(R.id.img_next_release)
    void onNextClickRelease(){
        // Asks for the item just past the last visible one. The check below compares that same
        // index with the item count, e.g. last visible 4 of 5 gives 5 == 5 and hides next.
        mRecyclerReleases.smoothScrollToPosition(layoutManagerRelease.findLastVisibleItemPosition() + 1);

        if((layoutManagerRelease.findLastVisibleItemPosition()+1) == mReleasesAdapter.getItemCount()){
            mImgNextRelease.setVisibility(View.GONE);
            mImgBackRelease.setVisibility(View.VISIBLE);
        }else{
            mImgBackRelease.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.img_next_presale)
    void onNextClickPresale(){
        // Unlike the other next arrows this row jumps with scrollToPosition instead of smooth
        // scrolling; the end check below works the same way.
        mRecyclerPresale.scrollToPosition(layoutManagerPresales.findLastVisibleItemPosition() + 1);
        if((layoutManagerPresales.findLastVisibleItemPosition()+1) == mPresalesAdapter.getItemCount()){
            mImgBackPresale.setVisibility(View.VISIBLE);
            mImgNextPresale.setVisibility(View.GONE);
        }else{
            mImgBackPresale.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.img_next_comingsoon)
    void onNextClickComingSoon(){
        // Coming soon uses its own adapter's count here, which holds the films left after
        // groupComingSoon removed repeated titles.
        mRecyclerComingSoon.smoothScrollToPosition(layoutManagerComingsoon.findLastVisibleItemPosition() + 1);
        if((layoutManagerComingsoon.findLastVisibleItemPosition()+1) == mComingSoonAdapter.getItemCount()){
            mImgNextComingSoon.setVisibility(View.GONE);
            mImgBackComingSoon.setVisibility(View.VISIBLE);
        }else{
            mImgBackComingSoon.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.img_next_billboard)
    void onNextClickBillboard(){

        // Same end check as the other rows: next hides once the last visible index plus one equals
        // the billboard adapter's count.
        mRecyclerBillboard.smoothScrollToPosition(layoutManagerBillboard.findLastVisibleItemPosition() + 1);
        if((layoutManagerBillboard.findLastVisibleItemPosition()+1) == mBillboardAdapter.getItemCount()){
            mImgNextBillboard.setVisibility(View.GONE);
            mImgBackBillboard.setVisibility(View.VISIBLE);
        }else{
            mImgBackBillboard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapters and layout managers are built before the banner, so the arrow handlers and the
        // load callbacks always find them set.
        initRecyclerViews();
        // getBannerImages also sets the indicator's visibility, so it needs the indicator to be
        // bound already.
        mBannerPager.setAdapter(new BannerAdapter(getContext(),getBannerImages()));
        indicator.setViewPager(mBannerPager);
    }

    @BindView(R.id.indicator)
    CirclePageIndicator indicator;

    @BindView(R.id.img_back_release)
    ImageView mImgBackRelease;
    @BindView(R.id.img_next_release)
    ImageView mImgNextRelease;

    @BindView(R.id.img_back_presale)
    ImageView mImgBackPresale;
    @BindView(R.id.img_next_presale)
    ImageView mImgNextPresale;

    @BindView(R.id.img_back_comingsoon)
    ImageView mImgBackComingSoon;
    @BindView(R.id.img_next_comingsoon)
    ImageView mImgNextComingSoon;

    @BindView(R.id.img_back_billboard)
    ImageView mImgBackBillboard;
    @BindView(R.id.img_next_billboard)
    ImageView mImgNextBillboard;

    @BindView(R.id.viewpager)
    ViewPager mBannerPager;
    private boolean wasDialogShowed;
    /**
     * Separate from this fragment's own onFilmSelected because a coming-soon tap must search
     * mListComingSoon, not the billboard list. Films without a corporate id are ignored.
     */
    MoviesAdapter.onFilmClickListener comingSoonListener = new MoviesAdapter.onFilmClickListener() {
        @Override
        public void onFilmSelected(FilmByCity film,String category) {

            if (film.getCorporateFilmId() != null) {

                filterMoviesBySelected(category,film.getCorporateFilmId(), film, mListComingSoon);
            }
        }
    };
    private String idNotification;

    /**
     * Collects every entry of the chosen film from the given list and opens film details with
     * them. filmid must not be null, because equals is called on it, and an empty filmid needs a
     * non-null film, whose titleAlt is then the only match key.
     */
    private void filterMoviesBySelected(String categry, String filmid, FilmByCity film, ArrayList<FilmByCity> mListFilmsByCity) {
        Bundle filmBundle = new Bundle();

        ArrayList<FilmByCity> listaux = new ArrayList<>();

        // Example with a non-empty id: the list A(id 10, titleAlt X), B(id 11, titleAlt X), C(id
        // 12, titleAlt Y) and selected film A give [A, B]. A matches on id and B on titleAlt.
        for (FilmByCity flmcty : mListFilmsByCity) {

            if (!filmid.equals("")) {
                // Entries without a corporate id are never matched while an id is given. The title
                // checks below apply only when a film object was passed and both titleAlt values
                // exist.
                if (flmcty.getCorporateFilmId() != null) {
                    if (flmcty.getCorporateFilmId().equals(filmid)) {
                        listaux.add(flmcty);
                    } else if (film != null && film.getTitleAlt() != null && flmcty.getTitleAlt() != null) {

                        if(!film.getTitleAlt().equals("")) {
                            if (flmcty.getTitleAlt().equals(film.getTitleAlt())) {
                                listaux.add(flmcty);
                            }
                        }else{
                            // With an empty titleAlt on the selected film, the plain title becomes
                            // the match key instead.
                            if (flmcty.getTitle().equals(film.getTitle())) {
                                listaux.add(flmcty);
                            }
                        }
                    }
                }


            } else {
                if (film.getTitleAlt() != null && flmcty.getTitleAlt() != null) {
                    if (flmcty.getTitleAlt().equals(film.getTitleAlt())) {
                        listaux.add(flmcty);
                    }
                }
            }
        }

        // With no match nothing opens and no analytics are sent. Notification and promo paths pass
        // a null category, which is stored as is.
        if (!listaux.isEmpty()) {
            filmBundle.putParcelableArrayList("param.list.cities", listByCity);
            filmBundle.putParcelableArrayList("param.list.film.selected", listaux);
            filmBundle.putString("param.categry.name", categry);

            //GA Analytics
            Bundle viewAction = new Bundle();
            // Analytics report the first matched entry's ID and titleAlt, whichever list it came
            // from.
            viewAction.putString("Pelicula", listaux.get(0).getID());
            viewAction.putString("Secci\u00f3n",  categry);
            viewAction.putString("Nombre_Pelicula", listaux.get(0).getTitleAlt());
            sendAnalytics(viewAction, "Seleccionar_Pel\u00edcula");

            IntentHelper.goToFilmDetails(getActivity(), filmBundle);
            System.gc();
        }
    }

    private ArrayList<String> getBannerImages() {
        ArrayList<String> imageUrls = new ArrayList<>();

        // Clears the DAO session's cached entities so the queries below read the stored rows again
        // instead of entities cached by an earlier call.
        CinemarkApplication.getInstance().getDaoSession().clear();
        String imagekey = "Banner-home";
        //GET CONFIGURATION BY KEY
        final Configuration configuration = CinemarkApplication.getInstance().getDaoSession().getConfigurationDao().queryBuilder().where(ConfigurationDao.Properties.Name.eq(imagekey)).unique();
        if (configuration != null) {
            List<Picture> list = CinemarkApplication.getInstance().getDaoSession().getPictureDao().queryBuilder().where(PictureDao.Properties.ConfigurationId.eq(configuration.getId())).list();
            for(Picture pc : list){
                imageUrls.add(pc.getPicture_url());
            }
        }
        // The indicator hides only for exactly one image; zero or several images leave it visible.
        indicator.setVisibility(imageUrls.size() == 1 ? View.GONE: View.VISIBLE);

        return imageUrls;
    }

    private void showMoviePromo() {
        try {
            // Showing a dialog needs a fragment transaction, which the fragment manager rejects
            // once state is saved, so the promo is skipped in that case.
            if (getFragmentManager() != null && !getFragmentManager().isStateSaved()) {
                DialogFragment promoDialog = MoviePromoDialog.newInstance(getContext());
                // The target is this fragment, which implements the dialog's onPurchaseListener,
                // so a purchase comes back through onBuyClick.
                promoDialog.setTargetFragment(this, 1);
                showDialogOnTop(promoDialog);

                HomeActivity activity = (HomeActivity) getActivity();
                if (activity != null) {
                    // Runs only when the promo was shown; the else branch in loadRecyclers calls
                    // it when there is no promo.
                    activity.reviewCurrentAppVersion();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds one fixed entry before the superclass writes its own state, so the saved bundle
        // always holds at least one key.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }


    private void initRecyclerViews() {

        // Each row gets its own snap helper and layout manager, because a helper or manager serves
        // a single RecyclerView.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerBillboard);
        LinearSnapHelper snapHelper2 = new LinearSnapHelper();
        snapHelper2.attachToRecyclerView(mRecyclerComingSoon);
        LinearSnapHelper snapHelper3 = new LinearSnapHelper();
        snapHelper3.attachToRecyclerView(mRecyclerReleases);
        LinearSnapHelper snapHelper4 = new LinearSnapHelper();
        snapHelper4.attachToRecyclerView(mRecyclerPresale);

        layoutManagerBillboard = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManagerComingsoon = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManagerPresales = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManagerRelease = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);


        // Billboard, releases and presale report taps to this fragment, which searches
        // mListFilmsByCity; coming soon reports to comingSoonListener.
        mBillboardAdapter = new MoviesAdapter(getContext(), this, ADAPTER_BILLBOARD);
        mComingSoonAdapter = new MoviesAdapter(getContext(), comingSoonListener, ADAPTER_COMINGSOON);
        mReleasesAdapter = new MoviesAdapter(getContext(), this, ADAPTER_RELEASES);
        mPresalesAdapter = new MoviesAdapter(getContext(), this, ADAPTER_PRESALE);

        mRecyclerBillboard.setLayoutManager(layoutManagerBillboard);
        mRecyclerComingSoon.setLayoutManager(layoutManagerComingsoon);
        mRecyclerReleases.setLayoutManager(layoutManagerRelease);
        mRecyclerPresale.setLayoutManager(layoutManagerPresales);

        mRecyclerBillboard.setAdapter(mBillboardAdapter);
        mRecyclerComingSoon.setAdapter(mComingSoonAdapter);
        mRecyclerReleases.setAdapter(mReleasesAdapter);
        mRecyclerPresale.setAdapter(mPresalesAdapter);


        // Arrow state is refreshed only when a scroll starts settling, which covers flings and the
        // smooth scrolls started by the arrows.
        mRecyclerBillboard.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    onScrollRecycler(mBillboardAdapter,layoutManagerBillboard,mImgNextBillboard, mImgBackBillboard);
                }
            }
        });

        mRecyclerPresale.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    onScrollRecycler(mPresalesAdapter,layoutManagerPresales,mImgNextPresale, mImgBackPresale);
                }
            }
        });
        mRecyclerReleases.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    onScrollRecycler(mReleasesAdapter,layoutManagerRelease,mImgNextRelease, mImgBackRelease);
                }
            }
        });
        mRecyclerComingSoon.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    onScrollRecycler(mComingSoonAdapter,layoutManagerComingsoon,mImgNextComingSoon, mImgBackComingSoon);
                }
            }
        });
    }

    /**
     * Entry point from the host with the city's theaters. The first call, or any call while no
     * films are loaded, fetches the city's films. Later calls reload through updateMovies instead,
     * and coming soon is requested in both cases.
     */
    public void getCinemas(ArrayList<Theater> theater) {
        // Clearing first means passing listByCity itself would empty it, which is why
        // onRetryConnection hands over a copy.
        this.listByCity.clear();
        this.listByCity.addAll(theater);
        if (mListFilmsByCity == null) {
            getFilmsInCity();
        } else if(mListFilmsByCity.isEmpty()) {
            getFilmsInCity();
        } else {
            updateMovies();
        }
        getComingSoon();
    }

    private void getFilmsInCity() {

        final String hidePurchases = "shouldShowSaleMovies";
        final String hidePremierResult = Util.getKeyFromDatabase(hidePurchases);


        // A stored value other than "true" skips the network and draws empty rows; a missing key
        // or "true" fetches films.
        if (hidePremierResult != null && !hidePremierResult.equals("true")) {
            mListFilmsByCity = new ArrayList<>();
            HomeActivity activity = (HomeActivity) getActivity();
            if (activity != null) {
                activity.setmFilmList(mListFilmsByCity);
            }
            loadRecyclers();
            // Posted after the empty rows are drawn, as on a successful load, so listeners hear of
            // the finished load either way.
            CinemarkApplication.getEventBus().post(new Event.onMoviesRespone(""));
        } else {

            // The favorite city id saved in app settings picks the city whose films are fetched.
            String cityid = SharedPreferencesHelperAppSettings.loadString("com.android.android.city_fav");
            CmkCore.getInstance().getCityServices().getMovies(Util.getTimeStampTheaterAndSessions(), cityid, Util.getIsActiveSendConnectApiToken(), response -> {

                // A null or empty response takes the same path as the skipped fetch, through
                // checkMessagePromo.
                if (response == null || response.getValue().isEmpty()) {
                    checkMessagePromo();
                } else {
                    Log.d("getFilmsInCity", response.getValue().size()+"");
                    checkResponseMovies(response);
                }
                    // The service callbacks are Kotlin functions returning Unit, so each Java
                    // lambda ends by returning Unit.INSTANCE.
                    return Unit.INSTANCE;
                }
            );
        }
    }

    private void checkResponseMovies(FilmByCityResponse response) {
        // CityMapper turns the response into FilmByCity entries and hands them to this callback; a
        // non-empty result replaces the whole list, is shared with HomeActivity and is then drawn.
        CityMapper.mapperTheaterAndSessions(response, (filmbycitylist -> {
            // An empty mapped list keeps the previous mListFilmsByCity, or an empty one on the
            // first load, and redraws it behind the error dialog.
            if (filmbycitylist.isEmpty()) {
                if (mListFilmsByCity == null) {
                    mListFilmsByCity = new ArrayList<>();
                }
                showDialogOnTop(WarningDialogFragment.newInstance(getString(R.string.error_msg_general_error), 0));
                loadRecyclers();
            } else {
                mListFilmsByCity = filmbycitylist;
                HomeActivity activity = (HomeActivity) getActivity();
                if (activity != null) {
                    activity.setmFilmList(mListFilmsByCity);
                }
                loadRecyclers();
                CinemarkApplication.getEventBus().post(new Event.onMoviesRespone(""));
            }
            return Unit.INSTANCE;
        }));
    }

    /**
     * Handles an empty or missing response: stores an empty list, closes the activity's loading
     * view and lets loadRecyclers hide the three rows it controls. Unlike the other load paths it
     * posts no event.
     */
    private void checkMessagePromo() {
        mListFilmsByCity = new ArrayList<>();
        HomeActivity activity = (HomeActivity) getActivity();
        if (activity != null) {
            activity.dismissLoading();
        }
        loadRecyclers();
    }

    private void showNoInternet() {
        // This fragment is passed as the dialog's listener, so a retry comes back through
        // onRetryConnection.
        showNoInternetDialog(this);
    }

    @Subscribe
    public void onCityChanged(Event.onCityChanged cityChanged) {
        // Events can arrive while the fragment is detached, when getString and getActivity would
        // fail, so they are ignored then. Only the theater list changes here; the films are
        // fetched again only when the host next calls getCinemas.
        if (isAdded()) {
            showLoading(getString(R.string.listing_films_in_billboard_loading_message));
            listByCity = ((HomeActivity) getActivity()).filterTheatersByCity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is rebuilt on every resume so that changes to the stored banner pictures
        // appear. updateMovies does nothing on the first resume, as no films are loaded yet.
        mBannerPager.setAdapter(new BannerAdapter(getContext(),getBannerImages()));
        indicator.setViewPager(mBannerPager);
        updateMovies();

    }

    private void updateMovies() {
        // Reloads only when films are already shown. The reload call takes no city id, and null or
        // empty responses leave the current rows untouched.
        if (mListFilmsByCity != null && !mListFilmsByCity.isEmpty()) {
            CmkCore.getInstance().getCityServices().getMoviesReload(Util.getTimeStampTheaterAndSessions(), Util.getIsActiveSendConnectApiToken(), response -> {

                if (response != null && !response.getValue().isEmpty()) {
                        checkResponseMovies(response);
                    }
                    return Unit.INSTANCE;
                }
            );


        }
    }

    private void loadRecyclers() {

        try {
            // filmPositions gets the order in which each corporate id first appears; nothing below
            // reads it.
            Map<String, Integer> filmPositions = new HashMap<>();
            Map<String, ArrayList<FilmByCity>> listNewFilms = new HashMap<>();
            // Groups entries by corporate film id. Example: A1(id 5), A2(id 5), B(id 9) gives {5:
            // [A1, A2], 9: [B]}, and only A1 and B are put into rows.
            for (FilmByCity next : mListFilmsByCity) {
                if (!listNewFilms.containsKey(next.getCorporateFilmId())) {
                    ArrayList<FilmByCity> subChild = new ArrayList<>();
                    subChild.add(next);
                    listNewFilms.put(next.getCorporateFilmId(), subChild);
                } else {
                    listNewFilms.get(next.getCorporateFilmId()).add(next);
                }
            }

            int cont = 0;
            for (int i = 0; i < mListFilmsByCity.size(); i++) {
                FilmByCity film = mListFilmsByCity.get(i);
                if (!filmPositions.containsKey(film.getCorporateFilmId())) {
                    filmPositions.put(film.getCorporateFilmId(), cont);
                    cont++;
                }
            }

            ArrayList<FilmByCity> listBillboard = new ArrayList<>();
            ArrayList<FilmByCity> listPresales = new ArrayList<>();
            ArrayList<FilmByCity> listReleases = new ArrayList<>();

            // Walks a HashMap, so row order follows the map's iteration order, not the order of
            // the response.
            for (Map.Entry<String, ArrayList<FilmByCity>> entry : listNewFilms.entrySet()) {
                FilmByCity pelicula = entry.getValue().get(0);

                // A film with no opening date goes to the billboard. Otherwise DateUtils decides
                // presale first, and a film that is not presale goes to releases within its first
                // week and to the billboard after that.
                if (pelicula.getOpeningDate() != null) {
                    if (!DateUtils.isPresale(pelicula.getOpeningDate())) {
                        if (isRelease(pelicula)) {
                            listReleases.add(pelicula);
                        } else {
                            listBillboard.add(pelicula);
                        }

                    } else {
                        listPresales.add(pelicula);
                    }
                } else {
                    listBillboard.add(pelicula);
                }
            }

            // An empty category hides its whole card; the coming-soon card is handled only by the
            // coming-soon load.
            if (listPresales.isEmpty()) {
                mCardPresale.setVisibility(View.GONE);
            } else {
                mCardPresale.setVisibility(View.VISIBLE);
            }
            if (listReleases.isEmpty()) {
                mCardReleases.setVisibility(View.GONE);
            } else {
                mCardReleases.setVisibility(View.VISIBLE);
            }
            if (listBillboard.isEmpty()) {
                mCardBillboard.setVisibility(View.GONE);
            } else {
                mCardBillboard.setVisibility(View.VISIBLE);
            }

            // Next arrows are shown only for more than three films; rows of three or fewer keep
            // whatever state their arrows had.
            if(listReleases.size() > 3){
                mImgNextRelease.setVisibility(View.VISIBLE);
            }
            if(listPresales.size() > 3){
                mImgNextPresale.setVisibility(View.VISIBLE);
            }
            if(listBillboard.size() > 3){
                mImgNextBillboard.setVisibility(View.VISIBLE);
            }

            mReleasesAdapter.updateMoviesFilms(listReleases);
            mPresalesAdapter.updateMoviesFilms(listPresales);
            mBillboardAdapter.updateMoviesFilms(listBillboard);


            dismissLoading();

            // wasDialogShowed limits the promo to one showing for this fragment instance, across
            // reloads and city changes. It appears when the important film is in the list or when
            // the restrict key is "true".
            if (!wasDialogShowed) {
                String purchases = "restrict-important-movie-purchase";

                final String restrictPremierResult = Util.getKeyFromDatabase(purchases);

                if (existsMovies()) {
                    wasDialogShowed = true;
                    showMoviePromo();

                } else if ("true".equals(restrictPremierResult)) {
                    wasDialogShowed = true;
                    showMoviePromo();
                } else {
                    HomeActivity activity = (HomeActivity) getActivity();
                    if (activity != null) {
                        activity.reviewCurrentAppVersion();
                    }
                }
            }
            // A film id from newInstance or openFilm opens that film's details once, after the first list
            // load, and is then cleared so reloads do not reopen it.
            if (idNotification != null) {
                filterMoviesBySelected(null, idNotification, null, mListFilmsByCity);
                idNotification = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares each corporate id with the stored important-movie id; a missing stored value
     * matches nothing, as equals(null) is false.
     */
    private boolean existsMovies() {

        final String importantMovie = "important-movie-id";

        final String importantMovieResult = Util.getKeyFromDatabase(importantMovie);


        for (FilmByCity film : mListFilmsByCity) {
            if (film.getCorporateFilmId() != null && film.getCorporateFilmId().equals(importantMovieResult)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only strictly between the opening moment and seven days after it. With an opening on
     * day D, today must fall after D's parsed time and before the same time on D + 7.
     */
    private boolean isRelease(FilmByCity film) {
        if (film.getOpeningDate() != null) {
            Date openingDate = DateUtils.getDateFromStringVista(film.getOpeningDate());
            // Today comes from HomeActivity's current date when attached, otherwise from the
            // device clock.
            Date today = createDate(null, null);
            Date releaseMaxDate = createDate(openingDate, "7");
            return today.after(openingDate) && today.before(releaseMaxDate);
        }
        return false;
    }

    //Returns the given date (or the current one) moved forward by the given number of days
    private Date createDate(Date date, String toAdd) {
        HomeActivity homeActivity = (HomeActivity) getActivity();
        Date current = new Date();
        if (homeActivity != null)
            current = homeActivity.getmCurrentDate();
        Calendar mCompleteDate = Calendar.getInstance();
        // With toAdd set to "7", a given date moves seven calendar days ahead, and Calendar
        // carries the change into the next month or year.
        mCompleteDate.setTime((date == null ? current : date));
        if (toAdd != null)
            mCompleteDate.add(Calendar.DAY_OF_MONTH, Integer.parseInt(toAdd));

        return mCompleteDate.getTime();
    }

    private void getComingSoon() {

        // Requests premieres only while the list is empty; a failed or empty response hides the
        // card and leaves the list empty for the next getCinemas call.
        if (mListComingSoon.isEmpty()) {
            CmkCore.getInstance().getCityServices().getPremiereMovies(response -> {

                if (response == null || response.getValue().isEmpty()) {
                    cardComingSoon.setVisibility(View.GONE);
                } else {
                    checkResponseComingSoon(response);
                }
                    return Unit.INSTANCE;
                }
            );
        }
    }

    private void checkResponseComingSoon(FilmByCityResponse response) {
        CityMapper.mapperTheaterAndSessions(response, (filmbycitylist -> {

            if (filmbycitylist.isEmpty()) {
                showDialogOnTop(WarningDialogFragment.newInstance(getString(R.string.error_msg_general_error), 0));
            } else {
                // Appends before grouping; the empty check above means this normally runs once, on
                // a list that starts out empty.
                mListComingSoon.addAll(filmbycitylist);
                List<FilmByCity> listNewFilms = groupComingSoon();
                if(listNewFilms.size() > 3){
                    mImgNextComingSoon.setVisibility(View.VISIBLE);
                }
                mComingSoonAdapter.updateMoviesFilms(listNewFilms);
                // Scrolls to index 1 when the row already has more than one child view, otherwise
                // to index 0.
                mRecyclerComingSoon.scrollToPosition(mRecyclerComingSoon.getChildCount() <= 1 ? 0 : 1);
                cardComingSoon.setVisibility(View.VISIBLE);
            }
            return Unit.INSTANCE;
        }));

    }

    /**
     * Keeps the first entry for each titleAlt, in list order; a null titleAlt counts as one key.
     * Example: X, X, Y gives X, Y.
     */
    private List<FilmByCity> groupComingSoon() {
        List<FilmByCity> listNewFilms = new ArrayList<>();
        Map<String, Integer> listIndex = new HashMap<>();
        int it = 0;
        for (int i = 0; i < mListComingSoon.size(); i++) {
            FilmByCity cone = mListComingSoon.get(i);
            if (!listIndex.containsKey(cone.getTitleAlt())) {
                listIndex.put(cone.getTitleAlt(), it);
                listNewFilms.add(cone);
                it++;
            }
        }

        return listNewFilms;
    }

    @Override
    public void onBuyClick(String important_movie) {
        if (mListFilmsByCity != null) {
            filterMoviesBySelected(null,important_movie, null, mListFilmsByCity);
        }
    }

    @Override
    public void onRetryConnection() {
        // Passes a copy because getCinemas clears listByCity before adding the given theaters.
        getCinemas(new ArrayList<>(listByCity));
    }

    @Override
    public void onFilmSelected(FilmByCity film,String category) {

        // Taps on films without a corporate id are ignored, since filterMoviesBySelected compares
        // against a non-null id.
        if (film.getCorporateFilmId() != null) {

            filterMoviesBySelected(category,film.getCorporateFilmId(), film, mListFilmsByCity);
        }
    }
}
