/*
 * An ordered, name-searchable list of Set objects, filled from and exported to a JSON array in
 * which each set's position is its index. Importing replaces the whole contents. The direction
 * methods pass a prefix table removal or usage query on to every set.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.ISet;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.ISets;

public class Sets extends ArrayList<Set> implements ISets<Set>
{
    
    /**
     * Overload typed to Set that removes the first element equal to e by Object.equals and reports
     * whether one was found.
     */
    public boolean remove(Set e)
    {
        return super.remove(e);
    }

    /**
     * Linear search that returns the first set whose name matches exactly, or null when none does.
     */
    public Set getByName(String name)
    {
        for (Set t : this)
        {
            if(t.getName().equals(name)) return t;
        }
        return null;
    }
    
    /**
     * Carries the affected set and, when given, its index; with the two-argument constructor the
     * index stays -1.
     */
    public class SetsEvent extends EventObject
    {
        private ISet set;
        private int index = -1;

        public SetsEvent(Object source, ISet iset)
        {
            super(source);
            set = iset;
        }

        public SetsEvent(Object source, ISet iset, int idx)
        {
            super(source);
            set = iset;
            index = idx;
        }

        public ISet getSet()
        {
            return set;
        }

        public int getIndex()
        {
            return index;
        }
    }

    /**
     * Clears before parsing, so an import replaces the contents rather than appending. If one
     * element fails to parse, the list keeps only the sets added before it.
     */
    private void updateFromJson(JSONArray array)
    {
        clear();
        for (int i = 0; i < array.size(); ++i)
        {
            JSONObject json = (JSONObject) array.get(i);
            add(new Set(json));
        }
    }
    
    public JSONArray getJSONArray()
    {
        JSONArray jsona = new JSONArray();
        for(int i=0; i<this.size(); ++i)
        {
            jsona.add(this.get(i).getJSONObject());
        }
       return jsona; 
    }

    public Sets(JSONArray json)
    {
       updateFromJson(json);       
    }
    
    /**
     * Lets every set drop the rows that use that prefix table and renumber higher references.
     */
    @Override
    public void removeIfUseDirectionIdx(int directionIdx)
    {
        for(Set set : this)
        {
            set.removeIfUseDirectionIdx(directionIdx);
        }
    }

    /**
     * Collects matching sets in list order, each at most once.
     */
    @Override
    public List<ISet> getSetsThatUseDir(int directionIdx)
    {
        ArrayList<ISet> setsThatUseDir = new ArrayList<>();        
        for(Set set : this)
        {
            if(set.isUsedDirectionIdx(directionIdx))
            {
                setsThatUseDir.add(set);
            }
        }
        return setsThatUseDir;
    }

    @Override
    public JSONArray exportToJson()
    {
        return getJSONArray();
    }

    @Override
    public void importFromJson(JSONArray setsJson)
    {
        updateFromJson(setsJson);
    }
    
}
