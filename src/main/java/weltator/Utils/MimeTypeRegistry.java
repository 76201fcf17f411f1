package weltator.Utils;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class MimeTypeRegistry {
	private Map mimeMap;

	public MimeTypeRegistry() {
		this.mimeMap = new HashMap();
	}

	public String getMimeType(String fileName) {
		String ext = FileNames.getExtension(fileName);
		if(ext.length()>0)
		{
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			String type = mime.getMimeTypeFromExtension(
		    ext.substring(1));
			if(type!=null)
				return type;
		}
		
		// The fallback key is the whole extension lowercased, first character included, unlike the
		// platform lookup.
		ext = ext.toLowerCase();
		String mimeType = (String) mimeMap.get(ext);
		if (mimeType == null) {
			mimeType = "*/*";
		}
		return mimeType;
	}

	public void addMimeType(String extension, String mimeType) {
		String mimeTypeLower = mimeType.toLowerCase();
		mimeMap.put(extension, mimeTypeLower);
	}
}
