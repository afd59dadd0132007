/*
 * Fetches JSON by HTTP POST and keeps the raw response body in a file cache named by a SHA-1 hex
 * digest of the URL plus each parameter's name and value. Callers configure it through chained
 * setters, then call getJsonObject, getJsonArray or prefetch. Each of these computes cacheKey,
 * tries readCache, and falls back to fetchFromNetwork, which writes a new entry under that same
 * key. An entry holds a millisecond timestamp followed by the body, and failures surface as null
 * results rather than exceptions.
 */
package ir.pelravik;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

class CachedJsonFetcher {
    private List params=null;
    private String url;
    private boolean useCache=true;
    /**
     * Set only by buildCacheFileName; writeCache, readCache and deleteCache all use whatever value
     * it holds at the time.
     */
    private String cacheKey;
    private String cacheDir;
    private String extension="dat";
    /**
     * With the default 60, an entry written 60000 ms ago is still returned, and one 60001 ms old
     * is deleted.
     */
    private long cacheSeconds=60;
    private int connectTimeout=10*1000;
    private int soTimeout=10*1000;

    /**
     * Appends a newline after every line, so a body "a\r\nb" comes back as "a\nb\n". It decodes
     * with the platform default charset, returns null on a read error and closes the stream either
     * way.
     */
    private String readStream(InputStream stream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder builder = new StringBuilder();

        String line;
        try {
            while((line = reader.readLine()) != null) {
                builder.append(line + "\n");
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }

        return builder.toString();
    }
    private char[] hexDigits = "0123456789ABCDEF".toCharArray();
    /**
     * Each byte becomes two uppercase hex characters, high nibble first: 0x1A gives "1A" and -1
     * (masked to 255) gives "FF".
     */
    private String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int temp = bytes[i] & 0xFF;
            chars[i * 2] = hexDigits[temp >>> 4];
            chars[i * 2 + 1] = hexDigits[temp & 0x0F];
        }
        return new String(chars);
    }
    /**
     * The timestamp is written before the body, in the order readCache reads them. writeUTF
     * accepts only strings whose encoded form fits in 65535 bytes; an IOException here is ignored.
     */
    private void writeCache(long time,String data)
    {
        ObjectOutputStream oos=null;
        try {

            oos=new ObjectOutputStream(new FileOutputStream(cacheDir+"/"+cacheKey));
            oos.writeLong(time);
            oos.writeUTF(data);
        } catch (StreamCorruptedException e) {
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }finally {
            if (oos!=null)
            {
                try {
                    oos.flush();
                } catch (IOException e) {
                }
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
        }
    }
    /**
     * Returns 40 hex characters for the UTF-8 bytes, or null if the algorithm or encoding is
     * unavailable.
     */
    private String sha1(String input)
    {
        String result=null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] buffer=input.getBytes("UTF-8");
            md.update(buffer, 0, buffer.length);
            result=toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }
    /**
     * Example: url "u" with parameters a=1 and b=2 hashes "ua1b2" and returns the digest plus
     * ".dat" under the default extension.
     */
    private String buildCacheFileName()
    {
        String result,keySource=url;
        NameValuePair nv;
        if (params!=null)
        {
            for (Object param : params) {
                nv=(NameValuePair)param;
                keySource+=nv.getName()+nv.getValue();
            }
        }
        result=sha1(keySource);
        log(keySource);
        return result+"."+extension;
    }
    private void log(String message)
    {
        // Logging is disabled.
    }
    private void deleteCache() {
        File cf=new File(cacheDir+"/"+cacheKey);
        cf.delete();
    }
    /**
     * A stale, missing, corrupt or truncated entry yields null, and the file is deleted so the
     * caller goes to the network.
     */
    private String readCache()
    {
        ObjectInputStream ois=null;
        String result=null;
        try {
            ois=new ObjectInputStream(new FileInputStream(cacheDir+"/"+cacheKey));
            long time=ois.readLong();
            long current= System.currentTimeMillis();
            // Entries older than cacheSeconds are dropped.
            if ((current-time)<=(cacheSeconds*1000))
            {
                result= ois.readUTF();
            }
            else
            {
                File cf=new File(cacheDir+"/"+cacheKey);
                cf.delete();

            }
        } catch (StreamCorruptedException e) {
            deleteCache();
        } catch (FileNotFoundException e) {
            deleteCache();
        } catch (IOException e) {
            deleteCache();
        }finally {
            if (ois!=null)
            {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            }

        }
        return result;
    }
    public CachedJsonFetcher setConnectTimeout(int time)
    {
        connectTimeout=time;
        return this;
    }
    public CachedJsonFetcher setCacheSeconds(long time)
    {
        cacheSeconds =time;
        return this;
    }
    public CachedJsonFetcher setUrl(String urlIn)
    {
        url=urlIn;
        return this;
    }
    public CachedJsonFetcher setParams(List params)
    {
        this.params=params;
        return this;
    }
    public CachedJsonFetcher setUseCache(boolean flag)
    {
        useCache=flag;
        return this;
    }
    /**
     * A cached body that fails to parse is deleted so the next call refetches. A network body that
     * fails to parse, including null after a failed request, leaves the result null.
     */
    public JSONObject getJsonObject()
    {
        String data=null;
        JSONObject result=null;
        if (useCache) {
            cacheKey = buildCacheFileName();
            data = readCache();
        }
        if (data==null)
        {
            data=fetchFromNetwork();
            log("data From Web : "+data);

            try
            {
                result=new JSONObject(data);
            } catch (Exception e) {
                log("data From Web Error Parsing Data");
            }
        }
        else
        {
            log("data From Cache");
            try
            {
                result=new JSONObject(data);
            } catch (Exception e) {
                if (useCache)deleteCache();
                log("data From Cache Error Parsing Data");
            }
        }
        return result;
    }
    public CachedJsonFetcher setSoTimeout(int soTimeout)
    {
        this.soTimeout=soTimeout;
        return this;
    }
    /**
     * Creates the directory with its parents; cache paths are cacheDir + "/" + cacheKey, so this
     * must be set before caching is used.
     */
    public CachedJsonFetcher setCacheDir(String dir)
    {
        File cDir=new File(dir);
        cDir.mkdirs();
        cacheDir=dir;
        return this;

    }
    public JSONArray getJsonArray()
    {
        String data=null;
        JSONArray result=null;
        if (useCache) {
            cacheKey = buildCacheFileName();
            data = readCache();
        }
        if (data==null)
        {
            data=fetchFromNetwork();
            log("data From Web : "+data);
            try
            {
                result=new JSONArray(data);
            } catch (Exception e) {
                log("data From Web Error Parsing Data");
            }
        }
        else
        {
            log("data From Cache");
            try
            {
                result=new JSONArray(data);
            } catch (Exception e) {
                if (useCache)deleteCache();
                log("data From Cache Error Parsing Data");
            }
        }
        return result;
    }
    public CachedJsonFetcher setExtension(String extension)
    {
        this.extension=extension;
        return this;
    }
    /**
     * Fills the cache without parsing, so later get calls with the same URL and parameters can
     * read the stored entry.
     */
    public void prefetch() {
        String data=null;
        if (useCache) {
            cacheKey = buildCacheFileName();
            data = readCache();
        }
        if (data==null) {
            data = fetchFromNetwork();
            log("data From Web: " + data);
        }
        else {
            log("data From Cache");
        }
    }

    /**
     * Returns the body whatever the status code, but caches it only for HTTP 200 with caching on.
     * Any exception, such as a timeout, gives null.
     */
    public String fetchFromNetwork() {
        String result = null;
        try {
            BasicHttpParams params=new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params,connectTimeout);
            HttpConnectionParams.setSoTimeout(params,soTimeout);
            HttpClient httpclient = new DefaultHttpClient(params);
            HttpPost post = new HttpPost(url);
            if (this.params != null) {
                post.setEntity(new UrlEncodedFormEntity(this.params));
            }
            HttpResponse response = httpclient.execute(post);
            result = readStream(response.getEntity().getContent());
            if (useCache && result != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)writeCache(System.currentTimeMillis(),result);
        } catch (Exception e)
        {
        }
        return result;
    }
}
