/*
 * Shared base for the app's fragments. It injects dependencies on attach, owns a non-cancelable
 * progress dialog, logs Firebase analytics events, shows and dismisses dialogs according to
 * lifecycle state, draws session-format badges into a LinearLayout, and loads the favourite city's
 * films. onAttach, onPause, onResume and onDetach keep two flags that the dialog helpers read to
 * choose between a normal commit or dismiss and the state-loss variants. Film loading is
 * callback-based: the core city service returns a response, CityMapper turns it into FilmByCity
 * objects, and the caller's LoadCurrentFilms receives them, while empty results raise a warning
 * dialog instead.
 */
package com.brisalin.cinemarkecuador.ui.fragments.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Attribute;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.Session;
import com.brisalin.cinemarkecuador.mapper.CityMapper;
import com.brisalin.cinemarkecuador.module.LoginHelper;
import com.brisalin.cinemarkecuador.module.NetworkModule;
import com.brisalin.cinemarkecuador.net.CinemarkApi;
import com.brisalin.cinemarkecuador.nottifica.subscriptions.SubscribeGroup;
import com.brisalin.cinemarkecuador.ui.dialog.NoInternetConnection;
import com.brisalin.cinemarkecuador.ui.dialog.WarningDialogFragment;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.garnolix.ckc.CmkCore;
import com.garnolix.ckc.domain.responses.movie.FilmByCityResponse;

import java.util.ArrayList;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * Injected fields stay null until onAttach runs, and the progress dialog stays null until onCreate
 * runs.
 */
public class BaseFragment extends Fragment {
    /**
     * Created once in onCreate and reused by showLoading and dismissLoading; package-private, so
     * other classes in this package can reach it.
     */
    ProgressDialog pd;
    private String TAG_NAME;
    /**
     * Set true in onResume and false in onPause; the dialog helpers read it to decide between
     * normal and state-loss commits and dismissals.
     */
    private boolean fragmentIsVisible;
    /**
     * True between onAttach and onDetach, which lets dialogs still be committed while the fragment
     * is attached but paused.
     */
    private boolean fragmentIsAttached;

    public void setTAG_NAME(String TAG_NAME) {
        this.TAG_NAME = TAG_NAME;
    }

    @Inject
    protected LoginHelper mLoginHelper;
    @Inject
    protected CinemarkApi mCinemarkApi;

    @Inject
    protected FirebaseAnalytics mAnalytics;

    @Inject
    protected NetworkModule networkModule;


    public String getTAG_NAME() {
        return this.TAG_NAME;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens here, before any subclass code that touches mAnalytics, mCinemarkApi
        // or the other injected fields.
        CinemarkApplication.getComponent().inject(this);
        fragmentIsAttached = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is bound to the context available at creation, and turning off cancelable
        // means the back key cannot close it while work is pending.
        pd = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        pd.setCancelable(false);
    }

    /**
     * Logs the bundle unchanged, unlike sendAnalytics.
     */
    protected void sendEventAnalytics(Bundle contentAnalytics, String nameEvent) {
        mAnalytics.logEvent(nameEvent, contentAnalytics);
    }

    /**
     * Mutates the caller's bundle by adding Tipo=press_clicked before logging, so a bundle that is
     * reused keeps that key.
     */
    protected void sendAnalytics(Bundle contentAnalytics, String nameEvent) {
        contentAnalytics.putString("Tipo", "press_clicked");
        mAnalytics.logEvent(nameEvent, contentAnalytics);
    }

    /**
     * @param filmSelected      pelicula a registrar
     * @param sessionSelected   sesion de la pelicula
     * @param theaterName       cine donde esta la pelicula
     * @param category          seccion de donde se obtiene la pelicula, puede ser null
     * @param mNavigationFlowId identificador del flujo de navegacion
     */
    protected void createAnalyticsSessions(FilmByCity filmSelected, Session sessionSelected, String theaterName, String category, String mNavigationFlowId) {
        Bundle bundle = new Bundle();
        bundle.putString("Pelicula", filmSelected.getCorporateFilmId());
        // Sección is left out entirely, rather than stored as null, when no category is given.
        if (category != null) {
            bundle.putString("Sección", category);
        }
        bundle.putString("Nombre_Pelicula", filmSelected.getTitle());
        bundle.putString("Flujo_Navegación", mNavigationFlowId);
        bundle.putString("Teatro", theaterName);
        // Joins the attribute short names with commas and no trailing separator: attributes XD and
        // 3D give "XD,3D", and a session with no attributes gives an empty string.
        StringBuilder formatos = new StringBuilder();
        String separador = "";
        for (Attribute formato : sessionSelected.getAttributes()) {
            formatos.append(separador);
            formatos.append(formato.getShortName());
            separador = ",";
        }
        bundle.putString("Formatos_Horario", formatos.toString());
        bundle.putString("Hora", sessionSelected.getShowtime());
        // Logged as Seleccionar_horario through sendAnalytics, so the bundle also carries
        // Tipo=press_clicked.
        sendAnalytics(bundle, "Seleccionar_horario");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentIsVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentIsVisible = true;
    }

    public void showLoading(String msg) {
        try {
            // Shows only while the fragment has an activity; any exception from setMessage or show
            // is printed instead of propagated.
            if (getActivity() != null) {
                pd.setMessage(msg);
                pd.show();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        try {
            // Does nothing before onCreate has created the dialog, or when the dialog is already
            // hidden.
            if (pd != null) {
                if (pd.isShowing()) pd.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        fragmentIsAttached = false;
    }

    public void showNoInternetDialog(Fragment fragmentTarget) {
        DialogFragment dialogFragment = NoInternetConnection.newInstance(true);
        // Request code 0 with the target fragment lets the dialog reach fragmentTarget through
        // getTargetFragment.
        dialogFragment.setTargetFragment(fragmentTarget, 0);
        showDialogOnTop(dialogFragment);
    }

    /**
     * Shows a dialog fragment on top of this one.
     *
     * @param dialog the dialog to show.
     */
    protected final void showDialogOnTop(final DialogFragment dialog) {
        FragmentManager fm = getFragmentManager();
        // Does nothing when there is no FragmentManager, such as before the fragment is added.
        if (fm != null) {
            // A dialog that is already added is only shown again; adding the same fragment a
            // second time would throw.
            if (dialog.isAdded()) {
                fm.beginTransaction().show(dialog).commitAllowingStateLoss();
            } else {
                FragmentTransaction transaction = fm.beginTransaction().add(dialog, null);
                // Both branches allow state loss, so the add still goes through after the state is
                // saved. When the fragment is neither resumed nor attached, the transaction is
                // built but never committed.
                if (fragmentIsVisible) {
                    transaction.commitAllowingStateLoss();   // fragment is resumed
                } else if (fragmentIsAttached) {
                    transaction.commitAllowingStateLoss();   // fragment is attached but not resumed
                }
            }
        }
    }

    /**
     * Shows a dialog fragment on top of this one, dismissing any dialog already added with the same tag.
     *
     * @param dialog the dialog to show.
     * @param tag    the tag of the dialog.
     */
    protected final void showDialogOnTop(final DialogFragment dialog, final String tag) {
        // Whatever fragment is found under the tag is cast to DialogFragment, so the tag must only
        // ever be used for dialogs.
        final Fragment olderDialogFragment = getFragmentManager().findFragmentByTag(tag);
        if (olderDialogFragment != null) {
            if (fragmentIsVisible) {
                ((DialogFragment) olderDialogFragment).dismiss();
            } else {
                ((DialogFragment) olderDialogFragment).dismissAllowingStateLoss();
            }
        }
        // Unlike the untagged overload, a resumed fragment uses a plain commit, which throws if
        // the host state is already saved; a paused but attached fragment falls back to allowing
        // state loss.
        FragmentTransaction transaction = getFragmentManager().beginTransaction().add(dialog, tag);
        if (fragmentIsVisible) {
            transaction.commit();   // fragment is resumed
        } else if (fragmentIsAttached) {
            transaction.commitAllowingStateLoss();   // fragment is attached but not resumed
        }
    }

    /**
     * Exact, case-sensitive match on the short name; an empty list returns false.
     */
    private boolean containsFormat(ArrayList<Attribute> attributeList, String format) {
        for (Attribute attribute : attributeList) {
            if (attribute.getShortName().equals(format)) {
                return true;
            }
        }
        return false;
    }

    private void otherFormats(int amountFormatsAdded, FilmByCity filmSelected, LinearLayout panelFormat) {
        for (Attribute attribute : filmSelected.getSessionSeleceted().getAttributes()) {
            // Every code except these six becomes a grey text label from
            // Util.getSessionDescription. XD, 3D and 2D are drawn as icons by loadFormats, while
            // DBOX, PRE and BIS are shown by neither method.
            if (!attribute.getShortName().equals("XD")
                    && !attribute.getShortName().equals("3D")
                    && !attribute.getShortName().equals("DBOX")
                    && !attribute.getShortName().equals("PRE")
                    && !attribute.getShortName().equals("BIS")
                    && !attribute.getShortName().equals("2D")) {
                // Each label gets the same micro horizontal margin as the icons built in
                // addImageView, so badges and labels line up.
                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int size = getContext().getResources().getDimensionPixelSize(R.dimen.default_spacing_micro);
                layoutParams.setMargins(size, 0, size, 0);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(getContext().getResources().getColor(R.color.text_gray_register));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.size_small_text));
                textView.setText(Util.getSessionDescription(attribute));
                panelFormat.addView(textView);
            }
        }
    }

    private void addSeparator(int amountFormatsAdded, LinearLayout panelFormat, FilmByCity filmSelected) {
        // Adds a slash only while the number of formats drawn so far differs from the session's
        // attribute count. With three attributes, a call after two are drawn adds a slash and a
        // call after three adds none.
        if (amountFormatsAdded != filmSelected.getSessionSeleceted().getAttributes().size()) {
            addImageView(R.drawable.ic_slash_small, panelFormat);
        }
    }

    public void loadFormats(FilmByCity filmSelected, LinearLayout panelFormat) {
        // Icons always come in the order XD, 3D, 2D whatever the attribute order. For attributes
        // 2D, XD and SUB, the panel gets the XD icon, the 2D icon, then a text label for SUB.
        // Views are appended without clearing the panel, so a second call repeats them.
        int amountFormatsAdded = 0;

        if (containsFormat(filmSelected.getSessionSeleceted().getAttributes(), "XD")) {
            addImageView(R.drawable.ic_xd_small, panelFormat);
            amountFormatsAdded += 1;
        }
        if (containsFormat(filmSelected.getSessionSeleceted().getAttributes(), "3D")) {
            addImageView(R.drawable.ic_real3d_small, panelFormat);
            amountFormatsAdded += 1;
        }
        if (containsFormat(filmSelected.getSessionSeleceted().getAttributes(), "2D")) {
            addImageView(R.drawable.ic_2d_small, panelFormat);
            amountFormatsAdded += 1;
        }
        otherFormats(amountFormatsAdded, filmSelected, panelFormat);
    }

    private void addImageView(int filterDrawable, LinearLayout panel) {
        ImageView ivFormat = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.default_spacing_micro);
        layoutParams.setMargins(size, 0, size, 0);
        ivFormat.setLayoutParams(layoutParams);
        // Picasso loads the drawable resource with both caches turned off, so every call decodes
        // it again.
        Picasso.get()
                .load(filterDrawable)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(ivFormat);
        panel.addView(ivFormat);
    }


    /**
     * Dismisses a dialog fragment, allowing state loss when this fragment is not resumed.
     *
     * @param dialog the dialog to dismiss.
     */
    protected final void dismissDialogOnTop(DialogFragment dialog) {
        // Mirrors showDialogOnTop: a dismissal while paused uses the state-loss variant so it does
        // not throw after the state is saved.
        if (fragmentIsVisible) {
            dialog.dismiss();
        } else {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Logs ecommerce_purchase_concessions with the currency fixed to USD. value and tax are
     * narrowed from double to float, so large or very precise amounts lose digits.
     */
    public void putAnalyticsPurchaseConcessions(String coupoun, double value, double tax, String transaction_id) {
        Bundle bundleAnalytics = new Bundle();
        bundleAnalytics.putString("coupon", coupoun);
        bundleAnalytics.putString("currency", "USD");
        bundleAnalytics.putFloat("value", (float) value);
        bundleAnalytics.putFloat("tax", (float) tax);
        bundleAnalytics.putString("transaction_id", transaction_id);
        sendEventAnalytics(bundleAnalytics, "ecommerce_purchase_concessions");
    }

    /**
     * Gets a new instance of a subscribe group.
     *
     * @return an instance of a {@link SubscribeGroup}
     */
    protected SubscribeGroup getNewSubscribeGroup() {
        // Each call builds a separate group bound to the injected API, so it needs onAttach to
        // have run.
        return new SubscribeGroup(mCinemarkApi);
    }

    @Override
    public void onDestroy() {
        // The progress dialog is dismissed before the fragment is destroyed so it does not outlive
        // the screen; the gc call afterwards is only a request to the runtime.
        dismissLoading();
        super.onDestroy();
        Runtime.getRuntime().gc();
    }


    /**
     * Callback through which loadFilms hands the mapped film list to the caller.
     */
    public interface LoadCurrentFilms {
        void loadFilms(ArrayList<FilmByCity> films);
    }

    public void loadFilms(LoadCurrentFilms loadCurrentFilms) {
        //Verifica si el flag esta activo para utilizar el servicio de venta de peliculas
        String shouldUseSaleMovies = Util.getKeyFromDatabase("shouldShowSaleMovies");
        if (shouldUseSaleMovies == null || shouldUseSaleMovies.equals("true")) {
            // The favourite city id is read from the app-settings preferences.
            String mCityId = SharedPreferencesHelperAppSettings.loadString("com.android.android.city_fav");
            CmkCore.getInstance().getCityServices().getMovies("", mCityId, Util.getIsActiveSendConnectApiToken(), filmByCityResponse -> {
                // A null response or an empty film list shows a generic warning, but only while
                // the fragment is added, since getString needs an attached fragment.
                if (filmByCityResponse == null || filmByCityResponse.getValue().isEmpty()) {
                    if (isAdded()) showDialogOnTop(WarningDialogFragment.newInstance(getString(R.string.error_msg_general_error), 0));
                } else checkResponseMovies(filmByCityResponse, loadCurrentFilms);
                // The service takes a Kotlin function, so every callback returns Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }
    }

    private void checkResponseMovies(FilmByCityResponse filmByCityResponse, LoadCurrentFilms loadCurrentFilms) {
        CityMapper.mapperTheaterAndSessions(filmByCityResponse, filmByCities -> {
            // Only an empty mapped list shows the warning; any other result, including null, goes
            // to the caller's callback.
            if (filmByCities != null && filmByCities.isEmpty()) {
                if (isAdded()) showDialogOnTop(WarningDialogFragment.newInstance(getString(R.string.error_msg_general_error), 0));
            } else loadCurrentFilms.loadFilms(filmByCities);
            return Unit.INSTANCE;
        });
    }

    protected void showToast(String messsage){
        // Relies on getContext, so it must be called while the fragment is attached.
        Toast.makeText(getContext(), messsage,Toast.LENGTH_SHORT).show();
    }
}
