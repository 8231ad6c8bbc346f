/*
 * A list of consoles that loads from and writes to a JSON array of console objects. It keeps each
 * console's references valid when an extension or a button frame is removed.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IConsole;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IConsoles;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.PbxModel;

public class Consoles extends ArrayList<Console> implements IConsoles
{
	public Consoles(JSONArray jsona){
		for(int i=0;i<jsona.size();i++){
			this.add(new Console((JSONObject)jsona.get(i)));
		}
	}

	@SuppressWarnings("unchecked")
	public JSONArray getJSONArray(){
		JSONArray jsona=new JSONArray();
		for(int i=0;i<this.size();i++){
			jsona.add(this.get(i).getJSONObject());
		}
		return jsona;
	}

	/**
	 * extKey indexes the model's current extension list, so this must run while the removed
	 * extension is still at that index. Consoles tied to that extension's location get an empty
	 * subscriber location.
	 */
	public void removeExtensionAssign(int extKey)
	{
		IExtensions ie = PbxModel.Instance().getExtensions();
		String[] extensions = new String[ie.size()];
		for (int i = 0; i < ie.size(); i++)	{
			extensions[i] = ie.get(i).getLocation();
		}
		for (int i = 0; i < size(); i++) {
			if (this.get(i).getSubscriberLocation().equals(extensions[extKey]))
				this.get(i).setSubscriberLocation("");
		}
	}

	/**
	 * With buttonsSetKey 1, consoles on frame 1 get -1 and those on frame 3 move to 2, matching
	 * the shifted frame list.
	 */
	public void removeButtonsSetAssign(int buttonsSetKey)
	{
		for (int i = 0; i < size(); i++)
		{
			if (this.get(i).getButtonSet_id() == buttonsSetKey)
				this.get(i).setButtonSet_id(-1);
			else if (this.get(i).getButtonSet_id() > buttonsSetKey)
				this.get(i).setButtonSet_id(this.get(i).getButtonSet_id()-1);
		}
	}

	/**
	 * The match ignores case and the first match wins. Null means no console has that location.
	 */
	@Override
	public IConsole getConsoleByLocation(String location) {
		for (IConsole console : this)
			if (console.getLocation().equalsIgnoreCase(location))
				return console;
		return null;
	}
}
