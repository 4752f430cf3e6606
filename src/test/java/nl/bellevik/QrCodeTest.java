package nl.bellevik;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import nl.bellevik.qr.QrCode;
import org.junit.Test;

/** QrCode's type rules, on the JSON the scanner hands over. */
public class QrCodeTest {

	private static int type(String json) {
		return new Gson().fromJson(json, QrCode.class).getQrType();
	}

	@Test
	public void typeFollowsTheFieldsPresent() {
		assertEquals(QrCode.QR_TYPE_APPOINTMENT, type("{\"node_id\":7,\"doctor_id\":1,\"date_time\":\"14-03-2027 09:15\"}"));
		assertEquals(QrCode.QR_TYPE_ROUTE, type("{\"node_id\":1,\"node_id_end\":7}"));
		assertEquals(QrCode.QR_TYPE_LOCATION, type("{\"node_id\":7}"));
		assertEquals(QrCode.QR_TYPE_UNKNOWN, type("{\"doctor_id\":1}"));
		assertEquals(QrCode.QR_TYPE_UNKNOWN, type("{\"node_id\":7,\"date_time\":\"14-03-2027 09:15\"}"));
	}
}
