/*
 * Connects a Swing front end to a SICStus Prolog engine. The constructor copies the bundled
 * resolucao.pl to a temporary file, loads it into sics and fills three GUI tables. Methods that
 * change facts run query text built by the caller, log the outcome with a getTime prefix, then
 * call the matching loader, which clears its GUI table and rebuilds it from a findall result. The
 * shared map field receives each query's variable bindings, and the loaders read the list bound to
 * S from it. The constructor must finish first, since every other method queries through sics.
 */
package Api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import se.sics.jasper.SICStus;
import se.sics.jasper.SPException;
import se.sics.jasper.SPTerm;

public final class Connector {
    /**
     * Replaced by a new HashMap before each method's first query, so bindings from an earlier call
     * are never read by a later one.
     */
    HashMap<String,SPTerm> map;
    /**
     * Created and loaded once in the constructor; all later queries run against this one engine
     * and its database.
     */
    SICStus sics;
    GUI gui;
    public void pathLoader(){
    }
   
    
    /**
     * The resource name resolves relative to this class's package. A failed copy is only logged
     * and leaves temp_path empty for load. The tables are filled only when an initialized engine
     * is found after loading, and the outcome is reported through gui.printDialog.
     */
    public Connector(GUI g){
        gui = g;
        String temp_path = "";
        InputStream is = getClass().getResourceAsStream("resolucao.pl");
        BufferedReader in = new BufferedReader(
                new InputStreamReader(is));
        try {
            // Copy the bundled Prolog source to a temporary file so SICStus can load it
            byte[] buffer = new byte[1024];
            File file = File.createTempFile("resolucao", ".pl");
            OutputStream out = new FileOutputStream(file);
            int rd;
            // read returns how many bytes it filled, which can be fewer than 1024, so only that
            // count is written; -1 marks the end of the stream.
            while ((rd = is.read(buffer)) != -1) {
                out.write(buffer, 0, rd);
            }
            out.close();
            is.close();
            // deleteOnExit removes the copy only when the JVM exits normally, so the path stays
            // valid for load for the whole run.
            temp_path = file.getPath();
            file.deleteOnExit();
        } catch (IOException ex) {
            Logger.getLogger(Connector.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            sics = new SICStus();
            sics.load(temp_path);
            // A null here is taken as a failed load, and the tables are then left unfilled.
            if(null == SICStus.getInitializedSICStus()){
                gui.printDialog(this.getTime()+"ERROR : Failed to load source.");
            }
            else {
                gui.printDialog(this.getTime()+"Source file loaded sucessfully.");
                gui.printDialog(this.getTime()+"Consulting . . .");
                loadTables();
                
                
            }
        } catch (SPException ex) {
            Logger.getLogger(Connector.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
            
    /**
     * Fields are not zero-padded, so a time of 09:05:03 gives the prefix "[ 9:5:3 ] ".
     */
    public String getTime(){
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        
        String time = "[ "+hours+":"+minutes+":"+seconds+" ] ";
        return time;
    }
    
    /**
     * Each loader clears its own GUI table before refilling it, so calling this again replaces
     * rows instead of duplicating them.
     */
    public void loadTables(){
        loadUserTable();
        loadServiceTable();
        loadConsultTable();
    }
    
    /**
     * Runs the caller's text unchanged and reloads the user table whether the goal succeeded or
     * failed. On an SPException the error is only logged and no reload happens.
     */
    public void assertUser(String query){
        map = new HashMap();
        gui.printDialog("\n"+getTime()+"Query :: "+query); 
        boolean bool;

        try {
            bool = sics.query(query, map);
            if(bool) {
                gui.printDialog(getTime()+"Assert successful !");
            } else {
                gui.printDialog(getTime()+"Assert failed.");
            }
            loadUserTable();
        } catch (SPException ex) {
            Logger.getLogger(Connector.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Same flow as assertUser: the user table is reloaded after success or failure, but not when
     * the query throws.
     */
    public void retractUser(String query){
        map = new HashMap();
        gui.printDialog("\n"+getTime()+"Query :: "+query); 
        boolean bool;
        try {
            bool = sics.query(query, map);
                if(bool) {
                    gui.printDialog(getTime()+"Retract successful !");

                } else {
                    gui.printDialog(getTime()+"Retract failed.");
                }
                loadUserTable();
        } catch (SPException ex) {
            Logger.getLogger(Connector.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Parses S from the given map the same way loadUserTable does, marking each row "+". It has no
     * empty-row check, so an empty list adds one row holding only the marker. The builder is never
     * appended to, so it returns an empty string.
     */
    public String queryCleaner(HashMap<String,SPTerm> map){
        StringBuilder query = new StringBuilder(); 
        String coma_token;
        Object[] data;
        StringTokenizer dot = new StringTokenizer(map.get("S").toString().replace(".(", "\n("), "\n"); 
        while(dot.hasMoreTokens()){
            StringTokenizer coma = new StringTokenizer(dot.nextToken().replace("(", "").replace(")", "").replace("[", "").replace("]", ""), ","); 
            
            coma_token = "+";
            data = new Object[5];
            data[0] = coma_token;

            int i = 1;
            while(coma.hasMoreTokens()){
                coma_token = coma.nextToken();
                if(!coma_token.equals("")) {
                    data[i++] = coma_token;
                }
            }
            gui.addUtTableRow(data);    
        }    
        gui.printDialog(getTime()+"User table loaded.");
        return(query.toString());
    }
    
    public void queryCost(String query){
        // For an input of "1, B" the goal becomes "??( consulta(1, B), X ).", so the caller
        // supplies the argument list without the parentheses.
        String full_query = "??( consulta("+query+"), X ).";
        map = new HashMap();
        boolean bool = false;
        try {
            // On an SPException its text is printed, bool stays false and the map printed below
            // holds whatever was bound, possibly nothing.
            bool = sics.query(full_query, map);
        } catch (SPException e) {
            gui.printDialog(e.toString());
        }
        // Bindings print before the success flag. After an exception the flag is false and the map
        // may be empty.
        gui.printDialog("\n"+getTime()+map.toString());  
        gui.printDialog(getTime()+"Prolog :: "+bool);  
    }
    
    public void querySource(String query){
        map = new HashMap();
        boolean bool = false;
        try {
            // After an exception the query, its possibly empty map and false are still printed,
            // after the error text.
            bool = sics.query(query, map);
        } catch (SPException e) {
            gui.printDialog(e.toString());
        }
        gui.printDialog("\n"+getTime()+query);  
        gui.printDialog(getTime()+map.toString());  
        gui.printDialog(getTime()+"Prolog :: "+bool);  
    }
    
    public void queryAskSource(String query){
        map = new HashMap();
        // Input "p(a)" becomes "??( p(a) , X ).". If the query throws, only its error is printed.
        String full_query = "??( "+query+" , X ).";
        try {
            // The success flag is discarded, so a failed goal prints the query and an empty map
            // just like a goal with no bindings.
            sics.query(full_query, map);
            gui.printDialog("\n"+getTime()+query);  
            gui.printDialog(getTime()+map.toString());  
        } catch (SPException e) {
            gui.printDialog(e.toString());
        }
    }
    
    public void loadUserTable(){
        // Clearing first keeps a reload from stacking rows on top of the previous ones.
        gui.cleanUserTable();

        map = new HashMap();
        try {
            // findall succeeds even with no matches, binding S to the empty list. Errors are
            // swallowed silently here.
            sics.query("findall( ( A, B, C, D ), utente( A, B, C, D ), S ).",map);
        } catch (SPException e) {
        }
        
        // The text of S is split at each list cell '.(', so a decimal number stays whole, then
        // ( ) [ ] are stripped and the rest is split on ','; empty pieces are skipped. A field value
        // that contains any of these characters lands in the wrong columns. If the query threw, map
        // has no S and this line throws.
        StringTokenizer dot = new StringTokenizer(map.get("S").toString().replace(".(", "\n("), "\n"); 
        while(dot.hasMoreTokens()){
            StringTokenizer coma = new StringTokenizer(dot.nextToken().replace("(", "").replace(")", "").replace("[", "").replace("]", ""), ","); 
            
            String coma_token = "+";
            // Slot 0 holds the sign and slots 1 to 4 the four fields. A piece with more than four
            // fields would index past the array and throw ArrayIndexOutOfBoundsException.
            Object[] data = new Object[5];
            data[0] = coma_token;

            int i = 1;
            while(coma.hasMoreTokens()){
                // For a piece whose stripped text is 1,ana,30,braga the row becomes + 1 ana 30
                // braga. Tokens are not trimmed, so any spaces stay in the cells.
                coma_token = coma.nextToken();
                if(!coma_token.equals("")) {
                    data[i++] = coma_token;
                }
            }
            // Drops the fieldless piece that the empty list [] produces.
            if(data[1] != null){
                gui.addUtTableRow(data);    
            } 
        }    
       
        // Negated user facts
        map = new HashMap();
        try {
            // Queries the goal -utente(...), and its rows share the table with the positive ones,
            // told apart by the "-" in slot 0.
            sics.query("findall( ( A, B, C, D ), -utente( A, B, C, D ), S ).",map);
        } catch (SPException e) {
        }
        dot = new StringTokenizer(map.get("S").toString().replace(".(", "\n("), "\n"); 
        while(dot.hasMoreTokens()){
            StringTokenizer coma = new StringTokenizer(dot.nextToken().replace("(", "").replace(")", "").replace("[", "").replace("]", ""), ","); 
            
            String coma_token = "-";
            Object[] data = new Object[5];
            data[0] = coma_token;

            int i = 1;
            while(coma.hasMoreTokens()){
                coma_token = coma.nextToken();
                if(!coma_token.equals("")) {
                    data[i++] = coma_token;
                }
            }
            // Rows with no fields, as the empty list gives, are dropped, as in the positive pass.
            if(data[1] != null){
                gui.addUtTableRow(data);    
            } 
        }    
        // Runs only after both passes, so it sees the complete refreshed table.
        gui.loadUserId();
        gui.printDialog(getTime()+"User table loaded.");
    }
    
    public void loadServiceTable(){
        gui.cleanServiceTable();

        map = new HashMap();
        try {
            sics.query("findall( ( A, B, C, D ), servico( A, B, C, D ), S ).",map);
        } catch (SPException e) {
        }
        
        // Parsed like the user list, but with no sign column: fields fill slots 0 to 3 directly.
        StringTokenizer dot = new StringTokenizer(map.get("S").toString().replace(".(", "\n("), "\n"); 
        
        while(dot.hasMoreTokens()){
            StringTokenizer coma = new StringTokenizer(dot.nextToken().replace("(", "").replace(")", "").replace("[", "").replace("]", ""), ","); 
            

            String coma_token = "";
            Object[] data = new Object[4];
            int i = 0;
            
            while(coma.hasMoreTokens()){
                coma_token = coma.nextToken();
                if(!coma_token.equals("")) {
                    data[i++] = coma_token;
                }
            }
            if(data[0] != null){
                gui.addServiceTableRow(data);    
            }
        }    
        
        //RESTRICTED SERVICES
        map = new HashMap();
        try {
            // Restricted facts are stored wrapped as restrito(servico(...)), so they match neither
            // the plain query above nor each other.
            sics.query("findall( ( A, B, C, D ), restrito( servico( A, B, C, D )), S ).",map);
        } catch (SPException e) {
        }
        
        dot = new StringTokenizer(map.get("S").toString().replace(".(", "\n("), "\n"); 
        
        while(dot.hasMoreTokens()){
            StringTokenizer coma = new StringTokenizer(dot.nextToken().replace("(", "").replace(")", "").replace("[", "").replace("]", ""), ","); 
            
            String coma_token = "";
            Object[] data = new Object[4];
            // Only the first token, the id, is kept. The other three columns get a placeholder so
            // the details stay hidden. The empty list has no token and adds no row.
            if(coma.hasMoreTokens()){
                coma_token = coma.nextToken();
                if(!coma_token.equals("")) {
                    data[0] = coma_token;
                    data[1] = "- Restricted -";
                    data[2] = "- Restricted -";
                    data[3] = "- Restricted -";

                }   
                gui.addServiceTableRow(data);    

            }
        }    
        // Called after both passes, so plain and restricted ids are all in the table.
        gui.loadServiceId();
        gui.printDialog(getTime()+"Service table loaded.");

    }
    public void loadConsultTable(){
        
        gui.cleanConsultTable();
        
        map = new HashMap();
        try {
            // Each match yields seven fields in the order D, M, A, Idu, Ids, C, V. Slots fill in
            // that order, and a missing field leaves the string "null" in the joined date.
            sics.query("findall( ( D, M, A, Idu, Ids, C, V ), consulta( D, M, A, Idu, Ids, C, V ), S ).",map);
        } catch (SPException e) {
        }
        
        StringTokenizer dot = new StringTokenizer(map.get("S").toString().replace(".(", "\n("), "\n"); 
        

        
        while(dot.hasMoreTokens()){
            StringTokenizer coma = new StringTokenizer(dot.nextToken().replace("(", "").replace(")", "").replace("[", "").replace("]", ""), ","); 
            

            String coma_token = "";
            String[] data = new String[7];
            int i = 0;
            
            while(coma.hasMoreTokens()){
                coma_token = coma.nextToken();
                if(!coma_token.equals("")) {
                    data[i++] = coma_token;
                }
            }
            // Fields 0 to 2 are joined as "D/M/A". The empty list reads no field and adds no row.
            Object date = data[0] + "/" + data[1] + "/" + data[2];
            if(data[0] != null){
                // Idu, Ids, C and V follow the date as the last four of the five columns.
                gui.addConsultTableRow(new Object[]{date, data[3], data[4], data[5], data[6]});
            }


        }    
        
        gui.printDialog(getTime()+"Consult table loaded.");
        
    }
    /**
     * Progress is printed after the query returns, so a false result is still logged and the table
     * is reloaded. Only an exception skips the reload.
     */
    public void addConsult(String query){
        map = new HashMap();
        boolean bool;
        try {
            bool = sics.query(query, map);
            gui.printDialog("\n"+getTime()+"Adding consult . . ."); 
            gui.printDialog(getTime()+"Prolog : "+bool); 
            loadConsultTable();
            
        } catch (SPException ex) {
            gui.printDialog(ex.toString());
        }
    }
    
    /**
     * Mirrors addConsult; the caller's text must hold the whole removal goal, ending with a
     * period.
     */
    public void removeConsult(String query){
        map = new HashMap();
        boolean bool;
        try {
            bool = sics.query(query, map);
            gui.printDialog("\n"+getTime()+"Removing consult . . ."); 
            gui.printDialog(getTime()+"Prolog : "+bool); 
            loadConsultTable();
        } catch (SPException ex) {
            gui.printDialog(ex.toString());
        }
    }
    /**
     * Reloads the service table after success or failure. An SPException prints its text and skips
     * the reload.
     */
    public void addService(String query){
        boolean bool = false;
        map = new HashMap();
        try {
            bool = sics.query(query, map);
            gui.printDialog("\n"+getTime()+"Adding Service . . ."); 
            gui.printDialog(getTime()+"Prolog : "+bool); 
            loadServiceTable();
        } catch (SPException ex) {
            gui.printDialog(ex.toString());
        }
    
        
    }
    /**
     * Same flow as addService, with the caller supplying the full removal goal.
     */
    public void removeService(String query){
        boolean bool = false;
        map = new HashMap();
        try {
            bool = sics.query(query, map);
            gui.printDialog("\n"+getTime()+"Removing Service . . ."); 
            gui.printDialog(getTime()+"Prolog : "+bool);
            loadServiceTable();
        } catch (SPException ex) {
            gui.printDialog(ex.toString());
        }
    }
    /**
     * With service "servico(3, x, y, z)" the first goal is "apagar( servico(3, x, y, z) )." If
     * that delete fails, nothing is added and false is printed.
     */
    public void addRestricted(String service){
        boolean boolq2 = false;
        map = new HashMap();
        try {
            // service must be the text of a servico term. The restricted form is added only after
            // the plain fact was deleted. If that add fails or throws, the plain fact is put back.
            boolean boolq1 = sics.query("apagar( " +service+ " ).", map);
            if(boolq1){
                try {
                    boolq2 = sics.query("adicionar( restrito( " +service+ " )).", map);
                } finally {
                    if(!boolq2) sics.query("adicionar( " +service+ " ).", map);
                }
            }
            gui.printDialog("\n"+getTime()+"Adding restriction . . ."); 
            gui.printDialog(getTime()+"Prolog : "+boolq2);
            loadServiceTable();
        } catch (SPException ex) {
            gui.printDialog(ex.toString());
        }
    }
    /**
     * id is placed as the first argument of servico, so it must be valid Prolog term text.
     */
    public void removeRestricted(String id){
        boolean boolq2 = false;
        boolean boolq3 = false;
        String coma_token;
        String[] data = new String[4];
        map = new HashMap();
        try {
            sics.query("findall( servico( A, B, C, D ), restrito( servico( "+id+", B, C, D )), S ).", map );
            // Each piece overwrites data from slot 0, so when several facts match, the last one's
            // fields are kept. With no match, slots 1 to 3 stay null and enter the goals as the
            // text null.
            StringTokenizer dot = new StringTokenizer(map.get("S").toString().replace(".(", "\n("), "\n"); 
            while(dot.hasMoreTokens()){
                StringTokenizer coma = new StringTokenizer(dot.nextToken().replace("(", "").replace(")", "").replace("[", "").replace("]", ""), ","); 
                int i = 0;
                while(coma.hasMoreTokens()){
                    coma_token = coma.nextToken();
                    if(!coma_token.equals("")) {
                        data[i++] = coma_token;
                    }
                }
            }
            // The first argument is rebuilt from id, and only slots 1 to 3 of the parsed fields
            // are used.
            boolq2 = sics.query("apagar( restrito( servico( " +id+ ", " +data[1]+ ", " +data[2]+ ", " +data[3]+ " ))).", map);
            if(boolq2){
                boolq3 = sics.query("adicionar( servico( " +id+ ", " +data[1]+ ", " +data[2]+ ", " +data[3]+ " )).", map);
            }
            gui.printDialog("\n"+getTime()+"Removing restriction . . ."); 
            // boolq3 stays false when the restricted fact could not be deleted, since the plain
            // fact is then never added.
            gui.printDialog(getTime()+"Prolog : "+boolq3);
            loadServiceTable();
            
            
        } catch (SPException ex) {
            gui.printDialog(ex.toString());
        }
    
    }
    
}
