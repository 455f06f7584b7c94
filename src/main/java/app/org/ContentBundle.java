package app.org;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import v.AppLog;
import core.repository.ContentRepository;
import core.repository.RepositoryEntry;
import core.xml.XmlParser;

public abstract class ContentBundle {
    public static final String RESULT = "result";
    protected HashMap values=new HashMap();
    private ContentRepository repository;

    public ContentBundle() {
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public void putValue(String key, Object value) {
        values.put(key, value);
    }

    public Set keys() {
        return values.keySet();
    }


    public void writeZip(OutputStream output_stream) throws IOException {
        Set key_set = keys();
        if(key_set != null && !key_set.isEmpty()) {
            ZipOutputStream zip_output_stream = null;
            try {
                zip_output_stream = new ZipOutputStream(output_stream);
                Iterator key_it = key_set.iterator();
                while(key_it.hasNext()) {
                    String key = (String) key_it.next();
                    Object value = getValue(key);
                    if(value != null) {
                        try {
                            InputStream input_stream = null;
                            if(value instanceof String) {
                                input_stream = new ByteArrayInputStream(((String) value).getBytes());
                            }
                            else if(value instanceof File) {
                                input_stream = new FileInputStream((File) value);
                            }
                            else if(value instanceof RepositoryEntry) {
                                input_stream = ((RepositoryEntry) value).openInputStream();
                            }
                            else if(value instanceof XmlParser) {
                                // The parser writes its own content straight into the entry
                                zip_output_stream.putNextEntry(new ZipEntry(key));
                                XmlParser xml_parser = (XmlParser) value;
                                xml_parser.write(zip_output_stream);
                                xml_parser.dispose();
                                zip_output_stream.closeEntry();
                                input_stream = null;
                            }
                            if(input_stream != null) {
                                try {
                                    zip_output_stream.putNextEntry(new ZipEntry(key));
                                    copyStream(input_stream, zip_output_stream);
                                }
                                finally {
                                    input_stream.close();
                                }
                                zip_output_stream.closeEntry();
                            }
                        }
                        catch(IOException e) {
                            AppLog.logException(e);
                        }
                    }
                }
            }
            catch(Exception e) {
                AppLog.logException(e);
            }
            finally {
                try {
                    if(zip_output_stream != null) {
                        zip_output_stream.close();
                    }
                }
                catch(IOException e) {
                    AppLog.logException(e);
                }
            }
        }
    }

    public String getString(String key) {
        Object value = getValue(key);
        if (value instanceof String) {
            return (String) value;
        } else if (value instanceof File) {
            try {
                FileInputStream fis = new FileInputStream((File) value);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    copyStream(fis, bos);
                } finally {
                    fis.close();
                }
                bos.close();
                return new String(bos.toByteArray());
            } catch (IOException e) { AppLog.logException(e); }
        }
        return null;
    }

    private void copyStream(InputStream input_stream, OutputStream output_stream) throws IOException {
        byte[] buffer = new byte[1024];
        int l = input_stream.read(buffer);
        while(l != -1) {
            output_stream.write(buffer, 0, l );
            l = input_stream.read(buffer);
        }
    }

    public XmlParser getContent(String key) {
        Object value = getValue(key);
        if(value instanceof String) {
            XmlParser xml_parser = new XmlParser();
            xml_parser.parseString((String) value);
            return xml_parser;
        }
        else if(value instanceof File) {
            XmlParser xml_parser = new XmlParser();
            xml_parser.parseFile((File) value);
            return xml_parser;
        }
        return null;
    }

    public boolean getBoolean(String key) {
        String value = getString(key);
        if(value != null) {
            return Boolean.parseBoolean(value);
        }
        return false;
    }

    public Boolean getBooleanObject(String key) {
        String value = getString(key);
        if(value != null) {
            return new Boolean(Boolean.parseBoolean(value));
        }
        return null;
    }

    public byte getByte(String key) {
        String value = getString(key);
        if(value != null) {
            return Byte.parseByte(value);
        }
        return 0;
    }

    public Byte getByteObject(String key) {
        String value = getString(key);
        if(value != null) {
            return new Byte(Byte.parseByte(value));
        }
        return null;
    }

    public char getChar(String key) {
        String value = getString(key);
        if(value != null && value.length() > 0) {
            return value.charAt(0);
        }
        return '\u0000';
    }

    public Character getCharacter(String key) {
        String value = getString(key);
        if(value != null && value.length() > 0) {
            return new Character(value.charAt(0));
        }
        return null;
    }

    public double getDouble(String key) {
        String value = getString(key);
        if(value != null) {
            return Double.parseDouble(value);
        }
        return 0;
    }

    public Double getDoubleObject(String key) {
        String value = getString(key);
        if(value != null) {
            return new Double(Double.parseDouble(value));
        }
        return null;
    }

    public float getFloat(String key) {
        String value = getString(key);
        if(value != null) {
            return Float.parseFloat(value);
        }
        return 0;
    }

    public Float getFloatObject(String key) {
        String value = getString(key);
        if(value != null) {
            return new Float(Float.parseFloat(value));
        }
        return null;
    }

    public int getInt(String key) {
        String value = getString(key);
        if(value != null) {
            return Integer.parseInt(value);
        }
        return 0;
    }

    public int[] getIntArray(String key) {
        String value = getString(key);
        if(value != null) {
            String[] int_strs = value.split(";");
            int[] int_array = new int[int_strs.length];
            for(int i=0; i< int_strs.length; i++) {
                int_array[i] = Integer.parseInt(int_strs[i]);
            }
            return int_array;
        }
        return null;
    }

    public Integer getIntegerObject(String key) {
        String value = getString(key);
        if(value != null) {
            return new Integer(Integer.parseInt(value));
        }
        return null;
    }

    public long getLong(String key) {
        String value = getString(key);
        if(value != null) {
            return Long.parseLong(value);
        }
        return 0;
    }

    public Long getLongObject(String key) {
        String value = getString(key);
        if(value != null) {
            return new Long(Long.parseLong(value));
        }
        return null;
    }

    public short getShort(String key) {
        String value = getString(key);
        if(value != null) {
            return Short.parseShort(value);
        }
        return 0;
    }

    public Short getShortObject(String key) {
        String value = getString(key);
        if(value != null) {
            return new Short(Short.parseShort(value));
        }
        return null;
    }

    public String uniqueKey(String prefix) {
        int i=0;
        String key = prefix + "_" + ++i;
        while(values.containsKey(key)) {
            key = prefix + "_" + ++i;
        }
        return key;
    }

    public RepositoryEntry importFile(String key) {
        try {
            Object value = getValue(key);
            if(value instanceof RepositoryEntry) {
                return (RepositoryEntry) value;
            }
            else if(value instanceof File) {
                if(repository != null) {
                    String prefix_key = key;
                    String unique_key = null;
                    // Pick a random entry name the repository does not hold yet
                    do {
                        unique_key = prefix_key + (Math.random() * Integer.MAX_VALUE);
                    } while (repository.findEntry(unique_key) != null);
                    String temp_key = unique_key;
                    File value_file = (File) value;
                    if (value_file != null) {
                        RepositoryEntry entry = repository.createEntry(temp_key);
                        FileInputStream fis = new FileInputStream(value_file);
                        try {
                            OutputStream os = entry.openOutputStream();
                            try {
                                copyStream(fis, os);
                            } finally {
                                os.close();
                            }
                        } finally {
                            fis.close();
                        }
                        return entry;
                    }
                }
            }
        }
        catch(Exception e) {
            AppLog.logException(e);
        }
        return null;
    }

    public ContentRepository getRepository() {
        return repository;
    }

    public void setRepository(ContentRepository repository) {
        this.repository = repository;
    }

    protected void releaseResources() {
        Set keys = keys();
        if(keys != null && !keys.isEmpty()) {
            Iterator key_it = keys.iterator();
            while (key_it.hasNext()) {
                String key = (String) key_it.next();
                Object value = getValue(key);
                if(value instanceof File) {
                    ((File)value).delete();
                }
                else if(value instanceof RepositoryEntry) {
                    if(repository != null) {
                        repository.deleteEntry((RepositoryEntry) value);
                    }
                }
            }
        }
    }
}
