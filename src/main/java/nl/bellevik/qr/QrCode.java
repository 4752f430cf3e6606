package nl.bellevik.qr;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import nl.bellevik.utils.Constants;
import nl.bellevik.utils.MyLog;

public class QrCode {
    private static final String LOG_TAG = "QrCode";
    public static final int QR_TYPE_UNKNOWN = 0;
    public static final int QR_TYPE_APPOINTMENT = 1;
    public static final int QR_TYPE_LOCATION = 2;
    public static final int QR_TYPE_ROUTE = 3;

    /**
     * -1 and "" mark a field that is missing from the JSON. Gson keeps these initial values when a
     * key is absent.
     */
    @SerializedName("node_id") private int mNodeId = -1;
    @SerializedName("node_id_end") private int mNodeIdEnd = -1;
    @SerializedName("doctor_id") private int mDoctorId = -1;
    @SerializedName("date_time") private String mDateTime = "";

    /**
     * Retrieve the start node id from this QR-code
     * @return The start node id
     */
    public int getNodeId() {
        return mNodeId;
    }

    /**
     * Retrieve the end node id from this QR-code
     * @return The end node id
     */
    public int getNodeIdEnd() {
        return mNodeIdEnd;
    }

    /**
     * Retrieve the appointment date/time from this QR-code
     * @return the date/time in seconds since the epoch, or the current time if it can't be parsed
     */
    public double getDateTimeAsDouble() {
        // Expects a day-month-year string with 24-hour time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Constants.AMC_LOCALE);
        // Stays the current time if parsing fails.
        Date convertedDate = new Date();
        try {
            convertedDate = dateFormat.parse(mDateTime);
        } catch (ParseException e) {
            MyLog.e(LOG_TAG, "Unable to parse date from QR Code", e);
        }
        long convertedTime = convertedDate.getTime();

        // Long division happens before widening to double, so milliseconds are dropped. For
        // example, 1500 ms gives 1.
        return convertedTime / 1000;
    }

    /**
     * Retrieve the doctor id from this QR-code
     * @return -1 if this QR-code does not contain an appointment
     */
    public int getDoctorId() {
        return mDoctorId;
    }

    /**
     * Get the type of qr code from the given qr code contents
     * @return The type of the qr code
     */
    public int getQrType() {
        // Checked first because it tests for a non-null date rather than a non-empty one, so node
        // plus doctor is enough.
        if(mDateTime != null && mNodeId != -1 && mDoctorId != -1) {
            return QR_TYPE_APPOINTMENT;
        } else if(mNodeId != -1 && mNodeIdEnd != -1 && mDateTime.equals("") && mDoctorId == -1) {
            return QR_TYPE_ROUTE;
        } else if(mNodeId != -1 && mDateTime.equals("") && mDoctorId == -1) {
            return QR_TYPE_LOCATION;
        } else {
            return QR_TYPE_UNKNOWN;
        }
    }
}
