/*
 * Asks the user for an email address and requests a password reset for it. The hosting activity
 * must implement OnRecoverPasswordListener: onAttach injects the API and takes the activity as
 * listener, and onDetach drops it. A tap on send validates the field, shows a progress dialog and
 * enqueues the request with this fragment as its Retrofit callback. onResponse or onFailure then
 * hides the progress and either reports success to the listener and closes, or shows a toast and
 * leaves the dialog open for another try.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.RecoverPassword;
import com.brisalin.cinemarkecuador.net.CinemarkApi;
import com.brisalin.cinemarkecuador.net.responses.RecoverPasswordResponse;
import com.brisalin.cinemarkecuador.ui.widget.CustomFontEditText;
import com.brisalin.cinemarkecuador.util.Util;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Diàlogo para recuperar contraseña
 */
public class RecoverPasswordDialog extends DialogFragment implements Callback<RecoverPasswordResponse> {
    public static final String TAG = "dialog_fragment_recover_password";
    /**
     * Progress indicator built once in onCreate and reused for every send; both callbacks hide it.
     */
    private ProgressDialog dialog;

    @BindView(R.id.txt_email) CustomFontEditText mTxtEmail;
    /**
     * The hosting activity, set in onAttach and cleared in onDetach so the fragment keeps no
     * reference to an activity it has left.
     */
    private OnRecoverPasswordListener onRecoverPasswordListener;

    /**
     * Filled by the application component in onAttach; it stays non-private so the members
     * injector can assign it directly.
     */
    @Inject protected CinemarkApi mCinemarkApi;

    public interface OnRecoverPasswordListener{
        void onRecoverPasswordSuccessful(String email);
    }

    public static RecoverPasswordDialog newInstance() {
        return new RecoverPasswordDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CinemarkApplication.getComponent().inject(this);
        try {
            // A host that does not implement the interface fails here at attach time, not later
            // when a reply arrives.
            onRecoverPasswordListener = (OnRecoverPasswordListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + "must implement" +
                    OnRecoverPasswordListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onRecoverPasswordListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Store access variables for window and blank point
        Window window = getDialog().getWindow();
        Point size = new Point();
        // Store dimensions of the screen in `size`
        Display display = window.getWindowManager().getDefaultDisplay();
        // The 90% width below is taken from this size; for example a 1080 px wide screen gives a
        // 972 px wide dialog, and the height follows the content.
        display.getSize(size);
        // Set the width of the dialog proportional To 90% of the screen width
        window.setLayout((int) (size.x * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // A touch outside does not close the dialog, so it stays up while a request is pending.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
        dialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        dialog.setMessage(getString(R.string.recover_password_loading_message));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_recoverpassword, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.lab_send)
    void onSendClick(){
        // An empty or malformed address only shows a toast and sends nothing.
        if(validEmail()) {
            dialog.show();
            Util.hideKeyboard(mTxtEmail);
            //sending email service
            RecoverPassword email = new RecoverPassword(mTxtEmail.getText().toString());
            // The address used for the reset link comes from a stored setting looked up by key,
            // not from the layout.
            email.setEmailDataUrl(Util.getKeyFromDatabase("url_recovery_password"));
            email.setOptionalClientId("203.0.113.10");
            Call<RecoverPasswordResponse> oKey = mCinemarkApi.recoverPassword("YOUR_API_KEY",
                                                                              "application/json",
                                                                              Util.getUrlRecoverPassword(), email);
            // enqueue runs the call off the main thread, and Retrofit on Android delivers the
            // result to onResponse or onFailure on the main thread.
            oKey.enqueue(this);

        }else{
            Toast.makeText(getActivity(), getString(R.string.msg_invalid_email), Toast.LENGTH_SHORT).show();

        }
    }

    @OnClick(R.id.lab_cancel)
    void onCancelClick(){
        dismiss();
    }

    @OnClick(R.id.img_close)
    void onCloseClick(){
        dismiss();
    }

    /**
     * Valida el email
     */
    private boolean validEmail(){
        // The length check short-circuits, so an empty field never reaches Util.isValidEmail.
        return mTxtEmail.getText().length()>0 && Util.isValidEmail(mTxtEmail.getText().toString());
    }

    @Override
    public void onResponse(Call<RecoverPasswordResponse> call, Response<RecoverPasswordResponse> response) {
        // A reply that comes after the dialog was closed or recreated has no listener to go to.
        if (!isAdded()) return;
        dialog.dismiss();
        // Retrofit leaves the body null for a non-successful status, and that case is shown as a
        // general error.
        if(response.body() != null){
            if(!response.body().isMemberNotFound())
            {
                // The field is read again when the reply arrives; the listener is called before
                // dismiss, while the fragment is still attached.
                onRecoverPasswordListener.onRecoverPasswordSuccessful(mTxtEmail.getText().toString());
                dismiss();
            }
            else
                Toast.makeText(getContext(), getString(R.string.msg_error_email_not_registered), Toast.LENGTH_SHORT).show();
        }
        else
            Toast.makeText(getContext(), getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call<RecoverPasswordResponse> call, Throwable t) {
        if (dialog.isShowing())
        {
            dialog.dismiss();
        }
        // getString needs the fragment attached, so the catch keeps a failure that arrives after
        // the dialog has closed from crashing the app.
        try {
            Toast.makeText(getContext(), getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
