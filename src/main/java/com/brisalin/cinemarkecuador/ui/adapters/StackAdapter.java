/*
 * Builds one card per booking in a swipeable card stack. createView inflates the card layout,
 * binds the annotated view fields to that card, and fills them from the booking at the same
 * position. The tickets supply the film title, session date, seat summary and format badges.
 * Concessions fill an optional panel, and the booking id is both the code shown on the card and
 * the content of a QR image. The annotated fields are shared by all cards and point at the most
 * recently bound card, so each card must be filled right after its own bind.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.BookingSearchResults;
import com.brisalin.cinemarkecuador.domain.Concession;
import com.brisalin.cinemarkecuador.domain.TicketBooking;
import com.brisalin.cinemarkecuador.ui.activities.MyReservesAndPurchasesActivity;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.QRCodeEncoder;
import com.brisalin.cinemarkecuador.util.Util;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.mutualmobile.cardstack.CardStackAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StackAdapter extends CardStackAdapter {

    /**
     * Called from each card's cancel click handler, so it must be non-null by the time a card is
     * tapped.
     */
    private onclick  mListener;

    /**
     * Rebound by every createView call, so these fields are only valid for the card being filled
     * at that moment.
     */
    @BindView(R.id.lab_total)
    TextView labTotal;

    @BindView(R.id.lab_ticket_type)
    TextView labticketType;

    @BindView(R.id.lab_cancel_reserve)
    TextView mLabCancelReserve;

    @BindView(R.id.lab_code)
    TextView mLabCode;

    @BindView(R.id.lab_date)
    TextView mLabDate;

    @BindView(R.id.lab_theater)
    TextView mLabTheater;

    @BindView(R.id.lab_tickets)
    TextView mLabTickets;

    @BindView(R.id.lab_film_name)
    TextView mLabFilmName;

    @BindView(R.id.panel_concessions)
    LinearLayout mPanelConcessions;

    @BindView(R.id.lab_concessions)
    TextView mLabConcessions;

    @BindView(R.id.panel_formats)
    LinearLayout mPanelFormats;


    /**
     * Built from the activity rather than the context argument, and used to inflate every card.
     */
    private final LayoutInflater mInflater;

    private Context ctx;

    /**
     * Held by reference. getCount and createView read it directly, so every position asked for
     * must be within this list.
     */
    private List<BookingSearchResults> reservesList;

    public StackAdapter(Context context, List<BookingSearchResults> reserves, MyReservesAndPurchasesActivity activity, onclick listener) {
        super(context);
        this.ctx = context;
        mListener = listener;
        this.reservesList = reserves;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public View createView(int position, ViewGroup parent) {

        LinearLayout cardView =
                (LinearLayout) mInflater.inflate(R.layout.card_reserve_or_purchase, parent, false);

        // Points the shared fields at this card's views. loadViews relies on that binding, so
        // these two calls must stay together and in this order.
        ButterKnife.bind(this, cardView);
        BookingSearchResults item = reservesList.get(position);

        loadViews(cardView, item);

        return cardView;
    }

    private void loadViews(View item, final BookingSearchResults reserve) {

        // Looked up directly on the card instead of through a bound field.
        ImageView mImgQr = item.findViewById(R.id.img_qr);

        // The title comes from the first ticket, so a booking must hold at least one ticket or
        // get(0) throws.
        mLabFilmName.setText(Util.getTitle(reserve.getTickets().get(0).getMovieName()));

        mLabTheater.setText(reserve.getCinemaName());
        mLabTickets.setText(returnTickes(reserve.getTickets()));


        // Paid bookings hide the cancel label, so only unpaid bookings can reach the cancel
        // callback.
        if (reserve.isPaid()) {

            labticketType.setText(ctx.getString(R.string.lab_purchase_type));
            mLabCancelReserve.setVisibility(View.GONE);
        } else {

            labticketType.setText(ctx.getString(R.string.lab_reserve_type));
            mLabCancelReserve.setVisibility(View.VISIBLE);
        }

        // Two lines: the first ticket's session date as formatted by DateUtils, then the booking's
        // hour string.
        mLabDate.setText(String.format("%s\n%s", DateUtils.getDateReserves(reserve.getTickets().get(0).getSessionDateTime()), reserve.getHour()));

        mLabCode.setText(reserve.getBookingId());

        // The total is kept in cents. Dividing as a double turns 1250 into 12.5 before it goes
        // into the total string.
        labTotal.setText(ctx.getString(R.string.lab_total_performances, Util.removeDecimals((double) reserve.getTotalValueCents() / 100)));
        showQRcode(reserve, mImgQr);

        // For a movie name like "IMAX 3D SUB" this gives [IMAX, 3D, SUB], which loadFormats turns
        // into badges.
        ArrayList<String> listFormats = getListFormats(reserve.getTickets());
        loadFormats(listFormats, mPanelFormats);

        // An empty concessions list hides the whole panel. A null list would throw here.
        if (!reserve.getConcessions().isEmpty()){
            mLabConcessions.setText(returnConcessions(reserve.getConcessions()));
            mPanelConcessions.setVisibility(View.VISIBLE);
        }else{
            mPanelConcessions.setVisibility(View.GONE);
        }

        // The listener is set for paid bookings too, but their label is gone, so it cannot be
        // tapped.
        mLabCancelReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancelReserve(reserve);
            }
        });
    }

    /**
     * Joins the concessions in list order as "x<qty> <description> ". Two popcorn and one soda
     * give "x2 Popcorn x1 Soda " with a trailing space; an empty list gives an empty string.
     */
    private String returnConcessions(ArrayList<Concession> listConcessions){

        HashMap<String, ArrayList<Concession>> map = new HashMap<>();

        StringBuilder sb = new StringBuilder();

        for (Concession concession: listConcessions) {

            sb.append("");
            sb.append("x");
            sb.append(concession.getQtySelected());
            sb.append(" ");
            sb.append(concession.getDescription());
            sb.append(" ");
        }


        return sb.toString();
    }

    /**
     * Appends to the given panel an icon for each known format code, or a small grey text label
     * for any other code, with a slash icon between entries but not after the last. Nothing is
     * removed first, so each call adds to whatever the panel already holds. Example: [IMAX, 3D,
     * SUB] yields the IMAX icon, a slash, the 3D icon, a slash, then the text "SUB".
     */
    public void loadFormats(ArrayList<String> listFormats, LinearLayout mPanelFormat){

        for (int i = 0; i < listFormats.size(); i++) {

            String item = listFormats.get(i);

            switch (item){
                case "2D":
                    addImageView(R.drawable.ic_2d_small,mPanelFormat);
                    break;
                case "XD":
                    addImageView(R.drawable.ic_xd_small,mPanelFormat);
                    break;
                case "3D":
                    addImageView(R.drawable.ic_real3d_small,mPanelFormat);
                    break;
                case "PRE":
                    addImageView(R.drawable.ic_premier_small,mPanelFormat);
                    break;
                case "BIS":
                    addImageView(R.drawable.ic_bistro_black_small,mPanelFormat);
                    break;
                case "DBOX":
                    addImageView(R.drawable.ic_dbox_small,mPanelFormat);
                    break;
                case "IMAX":
                    addImageView(R.drawable.ic_imax_small,mPanelFormat);
                    break;
                // Codes without an icon, such as DOB, SUB or ESP from getListFormats, are shown as
                // text with the same side margins as the icons.
                default:
                    TextView txtFormat = new TextView(ctx);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    int custom_margin_nano = ctx.getResources().getDimensionPixelSize(R.dimen.default_spacing_nano);

                    params.setMargins(custom_margin_nano,0, custom_margin_nano,0);
                    txtFormat.setLayoutParams(params);
                    txtFormat.setTextColor(ctx.getResources().getColor(R.color.gray_text));
                    txtFormat.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.size_small_text));
                    txtFormat.setText(item);
                    mPanelFormat.addView(txtFormat);
            }

            // Adds a separator only when another item follows.
            if ((i + 1) < listFormats.size()) {
                addImageView(R.drawable.ic_slash_small_shopping,mPanelFormat);
            }
        }
    }

    /**
     * Adds a wrap-content image that uses the drawable as its background, with equal left and
     * right margins.
     */
    private void addImageView(int drawble, LinearLayout mPanelFormat){

        ImageView imgFormat = new ImageView(ctx);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        int custom_margin_nano = ctx.getResources().getDimensionPixelSize(R.dimen.default_spacing_nano);

        params.setMargins(custom_margin_nano,0, custom_margin_nano,0);

        imgFormat.setLayoutParams(params);
        imgFormat.setBackgroundResource(drawble);
        mPanelFormat.addView(imgFormat);
    }

    /**
     * Collects format codes by substring search in each ticket's movie name, keeping each code
     * once. The order follows the check order below for the ticket that first brings in a code,
     * not the position in the name, so "3D IMAX" still gives [IMAX, 3D]. Matching is plain
     * substring, so any name containing "PRE" anywhere adds PRE.
     */
    private ArrayList<String> getListFormats(ArrayList<TicketBooking> list){

        ArrayList<String> result = new ArrayList<>();

        for (TicketBooking item: list) {

            String nameMovie = item.getMovieName();

            if (nameMovie.contains("BIS") && !result.contains("BIS")) result.add("BIS");
            if (nameMovie.contains("DBOX") && !result.contains("DBOX")) result.add("DBOX");
            if (nameMovie.contains("IMAX") && !result.contains("IMAX")) result.add("IMAX");
            if (nameMovie.contains("2D") && !result.contains("2D")) result.add("2D");
            if (nameMovie.contains("PRE") && !result.contains("PRE")) result.add("PRE");
            if (nameMovie.contains("3D") && !result.contains("3D")) result.add("3D");
            if (nameMovie.contains("XD") && !result.contains("XD")) result.add("XD");
            if (nameMovie.contains("DOB") && !result.contains("DOB")) result.add("DOB");
            if (nameMovie.contains("SUB") && !result.contains("SUB")) result.add("SUB");
            if (nameMovie.contains("ESP") && !result.contains("ESP")) result.add("ESP");
        }

        return result;
    }

    /**
     * Groups tickets by description and writes one line per group: the description, a space, then
     * the seats separated by commas, each written as row id directly followed by seat number.
     * Adult A5, Adult A6 and Child B1 give "Adult A5,A6" and "Child B1" on separate lines. Group
     * order follows HashMap iteration, not ticket order.
     */
    private String returnTickes(ArrayList<TicketBooking> listTickets){

        HashMap<String, ArrayList<TicketBooking>> map = new HashMap<>();

        for (TicketBooking ticketBooking: listTickets) {

            if (!map.containsKey(ticketBooking.getDescription())){
                ArrayList<TicketBooking> listTicketsInfo =new ArrayList<>();

                listTicketsInfo.add(ticketBooking);

                map.put(ticketBooking.getDescription(),listTicketsInfo);
            }else{
                map.get(ticketBooking.getDescription()).add(ticketBooking);
            }

        }

        StringBuilder sb = new StringBuilder();


        // Empty before the first group so the text has no leading newline, then set to a newline
        // after each group.
        String newLineTicket = "";

        for (Map.Entry<String, ArrayList<TicketBooking>> entry : map.entrySet()) {

            String key = entry.getKey();
            ArrayList<TicketBooking> value = entry.getValue();

            sb.append(newLineTicket);
            sb.append(key);
            // Reset for each group so the first seat on each line has no comma.
            String coma = "";
            sb.append(" ");

            for (TicketBooking item: value) {
                sb.append(coma);
                sb.append(item.getSeatRowId());
                sb.append(item.getSeatNumber());

                coma = ",";
            }

            newLineTicket = "\n";
        }

        return sb.toString();
    }

    /**
     * Encodes the booking id as a QR code, passing 300 as the size, and shows it in the given
     * image. On WriterException the stack trace is printed and the image is left without a bitmap.
     */
    private void showQRcode(BookingSearchResults reserve, ImageView imgQR) {
        //Encode with a QR Code image
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(reserve.getBookingId(),
                null,
                "TEXT_TYPE",
                BarcodeFormat.QR_CODE.toString(), 300);
        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            imgQR.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // One card per booking.
        return reservesList.size();
    }

    /**
     * Card callbacks. onCancelReserve receives the booking whose cancel label was tapped.
     */
    public  interface onclick{
        void onCancelReserve(BookingSearchResults reserve);
        void onRatePressed();
    }
}
