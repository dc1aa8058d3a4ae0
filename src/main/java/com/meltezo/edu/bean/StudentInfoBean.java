package com.meltezo.edu.bean;

import java.util.List;

/**
 * Envelope around one ResultBean. Setters store values as given, with no checks or copies, and
 * nothing is synchronized, so sharing one instance across threads needs outside locking.
 */
public class StudentInfoBean {

    private boolean success;
    private String message;
    /**
     * exception and messages are declared as Object, so they can hold any value or null. A reader
     * has to test the runtime type with instanceof before casting.
     */
    private Object exception;
    private Object messages;
    /**
     * The primitives have fixed defaults when never set: code reads 0, success reads false and
     * timestamp reads 0. Such defaults look the same as real values of 0 or false.
     */
    private int code;
    /**
     * result stays null until setResult is called. Code reading getResult().getXxx() must check
     * for null first or it will throw NullPointerException.
     */
    private ResultBean result;
    private long timestamp;

    public boolean isSuccess() {
	return success;
    }

    public void setSuccess(boolean success) {
	this.success = success;
    }

    public String getMessage() {
	return message;
    }

    public void setMessage(String message) {
	this.message = message;
    }

    public Object getException() {
	return exception;
    }

    public void setException(Object exception) {
	this.exception = exception;
    }

    public Object getMessages() {
	return messages;
    }

    public void setMessages(Object messages) {
	this.messages = messages;
    }

    public int getCode() {
	return code;
    }

    public void setCode(int code) {
	this.code = code;
    }

    public ResultBean getResult() {
	return result;
    }

    public void setResult(ResultBean result) {
	this.result = result;
    }

    public long getTimestamp() {
	return timestamp;
    }

    public void setTimestamp(long timestamp) {
	this.timestamp = timestamp;
    }

    /**
     * Every field here is nullable and unchecked. Fields typed Object carry no declared type, so
     * each read needs an instanceof test before a cast. Fields typed String are kept exactly as
     * given, and no format is parsed or validated.
     */
    public static class ResultBean {

	/**
	 * nf is Object while the code and name fields after it are String, so getNf may return a
	 * number, text or null depending on what was set.
	 */
	private Object nf;
	private String bmsfbm;
	private String bmsfmc;
	private String bmszbm;
	private String bmszmc;
	private String bmqxbm;
	private String bmqxmc;
	private String bmdbm;
	private String bmdmc;
	private Object ksh;
	private String lsh;
	private Object zkzh;
	private Object kddm;
	private Object xjh;
	private String xm;
	private String xbdm;
	private String mzdm;
	private String zjlx;
	private String sfzh;
	private String csrq;
	private Object zzmmdm;
	private Object hjlbdm;
	private Object hjxqdm;
	private Object hjddm;
	private Object hjddz;
	private Object kslxdm;
	private Object dklbdm;
	private Object wyyzdm;
	private Object kslbdm;
	private Object byxxdm;
	private Object bybjdm;
	private Object bylbdm;
	private Object kldm;
	private Object zykslb;
	private Object bkzxdm;
	private Object bkfxdm;
	private Object cjrzhm;
	private Object cjlbdm;
	private Object jsbz;
	private String ssmzgbbz;
	private Object pkdqfwbj;
	private Object wshjbkbj;
	private Object mzyhjjqwxjbj;
	private String snkctkbmbz;
	private Object kstzbz;
	private Object hkszd;
	private Object hkszsfdm;
	private Object txdz;
	private Object sjr;
	private Object yzbm;
	private Object lxsj;
	private Object lxdh;
	private Object kstc;
	private Object ksjlhcf;
	private String fqyhjfbz;
	private Object yhbz;
	private Object yhf;
	private Object yhf2;
	private Object yhbh;
	private Object yhbh2;
	private Object petskh;
	private Object sxpdkhyj;
	private String sfzxbdm;
	private String sfzmzdm;
	private String sfzxm;
	private String sfzcsrq;
	private String sfzzjhm;
	private Object sfzfzjgdm;
	private Object sfzfzjgmc;
	private String sfzyxqsrq;
	private String sfzyxjsrq;
	private Object sfzdz;
	private String sfzrzjzbj;
	private Object pksbj;
	private String bmfs;
	private String bmxxqrbj;
	private String ycbmqrbj;
	private Object fedsfzbmshbj;
	private Object bz;
	private String cjr;
	private String cjsj;
	private String xgr;
	private String xgsj;
	private String scbz;
	private Object gjdm;
	private Object cxfldm;
	private Object xxmc;
	private Object bjmc;
	private Object szjgmc;
	private Object szjgbm;
	private Object qxjgmc;
	private Object qxjgbm;
	/**
	 * isProcess is an Object, not a boolean, so getIsProcess can return null or a non-Boolean
	 * value. Callers cannot use it directly in a condition.
	 */
	private Object isProcess;
	private Object studentIds;
	private Object ywlxdm;
	private Object zfxmdm;
	private Object zfzt;
	private String bmdid;
	private Object sfjf;
	private Object zfje;
	private Object zfsj;
	private Object jg;
	private Object gj;
	private Object bb;
	private Object zw;
	private Object jx;
	private Object qfcs;
	private Object fedsqId;
	private Object fedsqFile;
	private Object sfzzpId;
	private Object sfzzpFile;
	private Object xczpId;
	private Object xczpFile;
	private Object certificateType;
	private Object updData;
	private Object bmxmlbmc;
	private Object bmxmlbdm;
	private Object bmxmdm;
	private Object bmxmmc;
	private Object bkzxmc;
	private Object bkfxmc;
	private Object zylbmc;
	private Object zylbdm;
	private Object zplj;
	/**
	 * minVal and maxVal are set independently. Nothing here checks that minVal is not above
	 * maxVal, or that either value is numeric.
	 */
	private Object minVal;
	private Object maxVal;
	private Object bmNum;
	private Object zfe;
	private Object zje;
	private Object zfdh;
	private Object bmksh;
	private Object bmksxm;
	private Object bmkszjh;
	private Object zflx;
	private Object zfztbh;
	private Object bmtjBz;
	private Object jskslx;
	private Object jskslx2;
	private Object jsksyz;
	private Object qrmm;
	/**
	 * id is a String, while several similar identifier fields in this class are Object. Callers
	 * must not assume the identifiers share one type.
	 */
	private String id;
	private Object checkSfjf;
	private Object num;
	/**
	 * The qsrq, zjrq, jl, rhzw and zmr fields repeat as fixed slots 1 to 6, with no list behind
	 * them. A seventh group needs five new fields plus their accessors, and nothing here requires
	 * lower-numbered slots to be filled before higher ones.
	 */
	private Object qsrq1;
	private Object zjrq1;
	private Object jl1;
	private Object rhzw1;
	private Object zmr1;
	private Object qsrq2;
	private Object zjrq2;
	private Object jl2;
	private Object rhzw2;
	private Object zmr2;
	private Object qsrq3;
	private Object zjrq3;
	private Object jl3;
	private Object rhzw3;
	private Object zmr3;
	private Object qsrq4;
	private Object zjrq4;
	private Object jl4;
	private Object rhzw4;
	private Object zmr4;
	private Object qsrq5;
	private Object zjrq5;
	private Object jl5;
	private Object rhzw5;
	private Object zmr5;
	private Object qsrq6;
	private Object zjrq6;
	private Object jl6;
	private Object rhzw6;
	private Object zmr6;
	private List<KsjzFileBean> ksjzFile;
	/**
	 * The wildcard type means elements come out only as Object, and nothing but null can be added
	 * through this reference. Callers must cast each element themselves.
	 */
	private List<?> bmksjlxxes;

	/**
	 * The id accessors come first although id is declared near the end. Accessor order has no
	 * effect on behaviour.
	 */
	public String getId() {
	    return id;
	}

	public void setId(String id) {
	    this.id = id;
	}

	public Object getNf() {
	    return nf;
	}

	public void setNf(Object nf) {
	    this.nf = nf;
	}

	public String getBmsfbm() {
	    return bmsfbm;
	}

	public void setBmsfbm(String bmsfbm) {
	    this.bmsfbm = bmsfbm;
	}

	public String getBmsfmc() {
	    return bmsfmc;
	}

	public void setBmsfmc(String bmsfmc) {
	    this.bmsfmc = bmsfmc;
	}

	public String getBmszbm() {
	    return bmszbm;
	}

	public void setBmszbm(String bmszbm) {
	    this.bmszbm = bmszbm;
	}

	public String getBmszmc() {
	    return bmszmc;
	}

	public void setBmszmc(String bmszmc) {
	    this.bmszmc = bmszmc;
	}

	public String getBmqxbm() {
	    return bmqxbm;
	}

	public void setBmqxbm(String bmqxbm) {
	    this.bmqxbm = bmqxbm;
	}

	public String getBmqxmc() {
	    return bmqxmc;
	}

	public void setBmqxmc(String bmqxmc) {
	    this.bmqxmc = bmqxmc;
	}

	public String getBmdbm() {
	    return bmdbm;
	}

	public void setBmdbm(String bmdbm) {
	    this.bmdbm = bmdbm;
	}

	public String getBmdmc() {
	    return bmdmc;
	}

	public void setBmdmc(String bmdmc) {
	    this.bmdmc = bmdmc;
	}

	public Object getKsh() {
	    return ksh;
	}

	public void setKsh(Object ksh) {
	    this.ksh = ksh;
	}

	public String getLsh() {
	    return lsh;
	}

	public void setLsh(String lsh) {
	    this.lsh = lsh;
	}

	public Object getZkzh() {
	    return zkzh;
	}

	public void setZkzh(Object zkzh) {
	    this.zkzh = zkzh;
	}

	public Object getKddm() {
	    return kddm;
	}

	public void setKddm(Object kddm) {
	    this.kddm = kddm;
	}

	public Object getXjh() {
	    return xjh;
	}

	public void setXjh(Object xjh) {
	    this.xjh = xjh;
	}

	public String getXm() {
	    return xm;
	}

	public void setXm(String xm) {
	    this.xm = xm;
	}

	public String getXbdm() {
	    return xbdm;
	}

	public void setXbdm(String xbdm) {
	    this.xbdm = xbdm;
	}

	public String getMzdm() {
	    return mzdm;
	}

	public void setMzdm(String mzdm) {
	    this.mzdm = mzdm;
	}

	public String getZjlx() {
	    return zjlx;
	}

	public void setZjlx(String zjlx) {
	    this.zjlx = zjlx;
	}

	public String getSfzh() {
	    return sfzh;
	}

	public void setSfzh(String sfzh) {
	    this.sfzh = sfzh;
	}

	public String getCsrq() {
	    return csrq;
	}

	public void setCsrq(String csrq) {
	    this.csrq = csrq;
	}

	public Object getZzmmdm() {
	    return zzmmdm;
	}

	public void setZzmmdm(Object zzmmdm) {
	    this.zzmmdm = zzmmdm;
	}

	public Object getHjlbdm() {
	    return hjlbdm;
	}

	public void setHjlbdm(Object hjlbdm) {
	    this.hjlbdm = hjlbdm;
	}

	public Object getHjxqdm() {
	    return hjxqdm;
	}

	public void setHjxqdm(Object hjxqdm) {
	    this.hjxqdm = hjxqdm;
	}

	public Object getHjddm() {
	    return hjddm;
	}

	public void setHjddm(Object hjddm) {
	    this.hjddm = hjddm;
	}

	public Object getHjddz() {
	    return hjddz;
	}

	public void setHjddz(Object hjddz) {
	    this.hjddz = hjddz;
	}

	public Object getKslxdm() {
	    return kslxdm;
	}

	public void setKslxdm(Object kslxdm) {
	    this.kslxdm = kslxdm;
	}

	public Object getDklbdm() {
	    return dklbdm;
	}

	public void setDklbdm(Object dklbdm) {
	    this.dklbdm = dklbdm;
	}

	public Object getWyyzdm() {
	    return wyyzdm;
	}

	public void setWyyzdm(Object wyyzdm) {
	    this.wyyzdm = wyyzdm;
	}

	public Object getKslbdm() {
	    return kslbdm;
	}

	public void setKslbdm(Object kslbdm) {
	    this.kslbdm = kslbdm;
	}

	public Object getByxxdm() {
	    return byxxdm;
	}

	public void setByxxdm(Object byxxdm) {
	    this.byxxdm = byxxdm;
	}

	public Object getBybjdm() {
	    return bybjdm;
	}

	public void setBybjdm(Object bybjdm) {
	    this.bybjdm = bybjdm;
	}

	public Object getBylbdm() {
	    return bylbdm;
	}

	public void setBylbdm(Object bylbdm) {
	    this.bylbdm = bylbdm;
	}

	public Object getKldm() {
	    return kldm;
	}

	public void setKldm(Object kldm) {
	    this.kldm = kldm;
	}

	public Object getZykslb() {
	    return zykslb;
	}

	public void setZykslb(Object zykslb) {
	    this.zykslb = zykslb;
	}

	public Object getBkzxdm() {
	    return bkzxdm;
	}

	public void setBkzxdm(Object bkzxdm) {
	    this.bkzxdm = bkzxdm;
	}

	public Object getBkfxdm() {
	    return bkfxdm;
	}

	public void setBkfxdm(Object bkfxdm) {
	    this.bkfxdm = bkfxdm;
	}

	public Object getCjrzhm() {
	    return cjrzhm;
	}

	public void setCjrzhm(Object cjrzhm) {
	    this.cjrzhm = cjrzhm;
	}

	public Object getCjlbdm() {
	    return cjlbdm;
	}

	public void setCjlbdm(Object cjlbdm) {
	    this.cjlbdm = cjlbdm;
	}

	public Object getJsbz() {
	    return jsbz;
	}

	public void setJsbz(Object jsbz) {
	    this.jsbz = jsbz;
	}

	public String getSsmzgbbz() {
	    return ssmzgbbz;
	}

	public void setSsmzgbbz(String ssmzgbbz) {
	    this.ssmzgbbz = ssmzgbbz;
	}

	public Object getPkdqfwbj() {
	    return pkdqfwbj;
	}

	public void setPkdqfwbj(Object pkdqfwbj) {
	    this.pkdqfwbj = pkdqfwbj;
	}

	public Object getWshjbkbj() {
	    return wshjbkbj;
	}

	public void setWshjbkbj(Object wshjbkbj) {
	    this.wshjbkbj = wshjbkbj;
	}

	public Object getMzyhjjqwxjbj() {
	    return mzyhjjqwxjbj;
	}

	public void setMzyhjjqwxjbj(Object mzyhjjqwxjbj) {
	    this.mzyhjjqwxjbj = mzyhjjqwxjbj;
	}

	public String getSnkctkbmbz() {
	    return snkctkbmbz;
	}

	public void setSnkctkbmbz(String snkctkbmbz) {
	    this.snkctkbmbz = snkctkbmbz;
	}

	public Object getKstzbz() {
	    return kstzbz;
	}

	public void setKstzbz(Object kstzbz) {
	    this.kstzbz = kstzbz;
	}

	public Object getHkszd() {
	    return hkszd;
	}

	public void setHkszd(Object hkszd) {
	    this.hkszd = hkszd;
	}

	public Object getHkszsfdm() {
	    return hkszsfdm;
	}

	public void setHkszsfdm(Object hkszsfdm) {
	    this.hkszsfdm = hkszsfdm;
	}

	public Object getTxdz() {
	    return txdz;
	}

	public void setTxdz(Object txdz) {
	    this.txdz = txdz;
	}

	public Object getSjr() {
	    return sjr;
	}

	public void setSjr(Object sjr) {
	    this.sjr = sjr;
	}

	public Object getYzbm() {
	    return yzbm;
	}

	public void setYzbm(Object yzbm) {
	    this.yzbm = yzbm;
	}

	public Object getLxsj() {
	    return lxsj;
	}

	public void setLxsj(Object lxsj) {
	    this.lxsj = lxsj;
	}

	public Object getLxdh() {
	    return lxdh;
	}

	public void setLxdh(Object lxdh) {
	    this.lxdh = lxdh;
	}

	public Object getKstc() {
	    return kstc;
	}

	public void setKstc(Object kstc) {
	    this.kstc = kstc;
	}

	public Object getKsjlhcf() {
	    return ksjlhcf;
	}

	public void setKsjlhcf(Object ksjlhcf) {
	    this.ksjlhcf = ksjlhcf;
	}

	public String getFqyhjfbz() {
	    return fqyhjfbz;
	}

	public void setFqyhjfbz(String fqyhjfbz) {
	    this.fqyhjfbz = fqyhjfbz;
	}

	public Object getYhbz() {
	    return yhbz;
	}

	public void setYhbz(Object yhbz) {
	    this.yhbz = yhbz;
	}

	public Object getYhf() {
	    return yhf;
	}

	public void setYhf(Object yhf) {
	    this.yhf = yhf;
	}

	public Object getYhf2() {
	    return yhf2;
	}

	public void setYhf2(Object yhf2) {
	    this.yhf2 = yhf2;
	}

	public Object getYhbh() {
	    return yhbh;
	}

	public void setYhbh(Object yhbh) {
	    this.yhbh = yhbh;
	}

	public Object getYhbh2() {
	    return yhbh2;
	}

	public void setYhbh2(Object yhbh2) {
	    this.yhbh2 = yhbh2;
	}

	public Object getPetskh() {
	    return petskh;
	}

	public void setPetskh(Object petskh) {
	    this.petskh = petskh;
	}

	public Object getSxpdkhyj() {
	    return sxpdkhyj;
	}

	public void setSxpdkhyj(Object sxpdkhyj) {
	    this.sxpdkhyj = sxpdkhyj;
	}

	public String getSfzxbdm() {
	    return sfzxbdm;
	}

	public void setSfzxbdm(String sfzxbdm) {
	    this.sfzxbdm = sfzxbdm;
	}

	public String getSfzmzdm() {
	    return sfzmzdm;
	}

	public void setSfzmzdm(String sfzmzdm) {
	    this.sfzmzdm = sfzmzdm;
	}

	public String getSfzxm() {
	    return sfzxm;
	}

	public void setSfzxm(String sfzxm) {
	    this.sfzxm = sfzxm;
	}

	public String getSfzcsrq() {
	    return sfzcsrq;
	}

	public void setSfzcsrq(String sfzcsrq) {
	    this.sfzcsrq = sfzcsrq;
	}

	public String getSfzzjhm() {
	    return sfzzjhm;
	}

	public void setSfzzjhm(String sfzzjhm) {
	    this.sfzzjhm = sfzzjhm;
	}

	public Object getSfzfzjgdm() {
	    return sfzfzjgdm;
	}

	public void setSfzfzjgdm(Object sfzfzjgdm) {
	    this.sfzfzjgdm = sfzfzjgdm;
	}

	public Object getSfzfzjgmc() {
	    return sfzfzjgmc;
	}

	public void setSfzfzjgmc(Object sfzfzjgmc) {
	    this.sfzfzjgmc = sfzfzjgmc;
	}

	public String getSfzyxqsrq() {
	    return sfzyxqsrq;
	}

	public void setSfzyxqsrq(String sfzyxqsrq) {
	    this.sfzyxqsrq = sfzyxqsrq;
	}

	public String getSfzyxjsrq() {
	    return sfzyxjsrq;
	}

	public void setSfzyxjsrq(String sfzyxjsrq) {
	    this.sfzyxjsrq = sfzyxjsrq;
	}

	public Object getSfzdz() {
	    return sfzdz;
	}

	public void setSfzdz(Object sfzdz) {
	    this.sfzdz = sfzdz;
	}

	public String getSfzrzjzbj() {
	    return sfzrzjzbj;
	}

	public void setSfzrzjzbj(String sfzrzjzbj) {
	    this.sfzrzjzbj = sfzrzjzbj;
	}

	public Object getPksbj() {
	    return pksbj;
	}

	public void setPksbj(Object pksbj) {
	    this.pksbj = pksbj;
	}

	public String getBmfs() {
	    return bmfs;
	}

	public void setBmfs(String bmfs) {
	    this.bmfs = bmfs;
	}

	public String getBmxxqrbj() {
	    return bmxxqrbj;
	}

	public void setBmxxqrbj(String bmxxqrbj) {
	    this.bmxxqrbj = bmxxqrbj;
	}

	public String getYcbmqrbj() {
	    return ycbmqrbj;
	}

	public void setYcbmqrbj(String ycbmqrbj) {
	    this.ycbmqrbj = ycbmqrbj;
	}

	public Object getFedsfzbmshbj() {
	    return fedsfzbmshbj;
	}

	public void setFedsfzbmshbj(Object fedsfzbmshbj) {
	    this.fedsfzbmshbj = fedsfzbmshbj;
	}

	public Object getBz() {
	    return bz;
	}

	public void setBz(Object bz) {
	    this.bz = bz;
	}

	public String getCjr() {
	    return cjr;
	}

	public void setCjr(String cjr) {
	    this.cjr = cjr;
	}

	public String getCjsj() {
	    return cjsj;
	}

	public void setCjsj(String cjsj) {
	    this.cjsj = cjsj;
	}

	public String getXgr() {
	    return xgr;
	}

	public void setXgr(String xgr) {
	    this.xgr = xgr;
	}

	public String getXgsj() {
	    return xgsj;
	}

	public void setXgsj(String xgsj) {
	    this.xgsj = xgsj;
	}

	public String getScbz() {
	    return scbz;
	}

	public void setScbz(String scbz) {
	    this.scbz = scbz;
	}

	public Object getGjdm() {
	    return gjdm;
	}

	public void setGjdm(Object gjdm) {
	    this.gjdm = gjdm;
	}

	public Object getCxfldm() {
	    return cxfldm;
	}

	public void setCxfldm(Object cxfldm) {
	    this.cxfldm = cxfldm;
	}

	public Object getXxmc() {
	    return xxmc;
	}

	public void setXxmc(Object xxmc) {
	    this.xxmc = xxmc;
	}

	public Object getBjmc() {
	    return bjmc;
	}

	public void setBjmc(Object bjmc) {
	    this.bjmc = bjmc;
	}

	public Object getSzjgmc() {
	    return szjgmc;
	}

	public void setSzjgmc(Object szjgmc) {
	    this.szjgmc = szjgmc;
	}

	public Object getSzjgbm() {
	    return szjgbm;
	}

	public void setSzjgbm(Object szjgbm) {
	    this.szjgbm = szjgbm;
	}

	public Object getQxjgmc() {
	    return qxjgmc;
	}

	public void setQxjgmc(Object qxjgmc) {
	    this.qxjgmc = qxjgmc;
	}

	public Object getQxjgbm() {
	    return qxjgbm;
	}

	public void setQxjgbm(Object qxjgbm) {
	    this.qxjgbm = qxjgbm;
	}

	public Object getIsProcess() {
	    return isProcess;
	}

	public void setIsProcess(Object isProcess) {
	    this.isProcess = isProcess;
	}

	public Object getStudentIds() {
	    return studentIds;
	}

	public void setStudentIds(Object studentIds) {
	    this.studentIds = studentIds;
	}

	public Object getYwlxdm() {
	    return ywlxdm;
	}

	public void setYwlxdm(Object ywlxdm) {
	    this.ywlxdm = ywlxdm;
	}

	public Object getZfxmdm() {
	    return zfxmdm;
	}

	public void setZfxmdm(Object zfxmdm) {
	    this.zfxmdm = zfxmdm;
	}

	public Object getZfzt() {
	    return zfzt;
	}

	public void setZfzt(Object zfzt) {
	    this.zfzt = zfzt;
	}

	/**
	 * bmdid is a String kept apart from id. Setting one never updates the other.
	 */
	public String getBmdid() {
	    return bmdid;
	}

	public void setBmdid(String bmdid) {
	    this.bmdid = bmdid;
	}

	public Object getSfjf() {
	    return sfjf;
	}

	public void setSfjf(Object sfjf) {
	    this.sfjf = sfjf;
	}

	public Object getZfje() {
	    return zfje;
	}

	public void setZfje(Object zfje) {
	    this.zfje = zfje;
	}

	public Object getZfsj() {
	    return zfsj;
	}

	public void setZfsj(Object zfsj) {
	    this.zfsj = zfsj;
	}

	public Object getJg() {
	    return jg;
	}

	public void setJg(Object jg) {
	    this.jg = jg;
	}

	public Object getGj() {
	    return gj;
	}

	public void setGj(Object gj) {
	    this.gj = gj;
	}

	public Object getBb() {
	    return bb;
	}

	public void setBb(Object bb) {
	    this.bb = bb;
	}

	public Object getZw() {
	    return zw;
	}

	public void setZw(Object zw) {
	    this.zw = zw;
	}

	public Object getJx() {
	    return jx;
	}

	public void setJx(Object jx) {
	    this.jx = jx;
	}

	public Object getQfcs() {
	    return qfcs;
	}

	public void setQfcs(Object qfcs) {
	    this.qfcs = qfcs;
	}

	public Object getFedsqId() {
	    return fedsqId;
	}

	public void setFedsqId(Object fedsqId) {
	    this.fedsqId = fedsqId;
	}

	public Object getFedsqFile() {
	    return fedsqFile;
	}

	public void setFedsqFile(Object fedsqFile) {
	    this.fedsqFile = fedsqFile;
	}

	public Object getSfzzpId() {
	    return sfzzpId;
	}

	public void setSfzzpId(Object sfzzpId) {
	    this.sfzzpId = sfzzpId;
	}

	public Object getSfzzpFile() {
	    return sfzzpFile;
	}

	public void setSfzzpFile(Object sfzzpFile) {
	    this.sfzzpFile = sfzzpFile;
	}

	public Object getXczpId() {
	    return xczpId;
	}

	public void setXczpId(Object xczpId) {
	    this.xczpId = xczpId;
	}

	public Object getXczpFile() {
	    return xczpFile;
	}

	public void setXczpFile(Object xczpFile) {
	    this.xczpFile = xczpFile;
	}

	public Object getCertificateType() {
	    return certificateType;
	}

	public void setCertificateType(Object certificateType) {
	    this.certificateType = certificateType;
	}

	public Object getUpdData() {
	    return updData;
	}

	public void setUpdData(Object updData) {
	    this.updData = updData;
	}

	public Object getBmxmlbmc() {
	    return bmxmlbmc;
	}

	public void setBmxmlbmc(Object bmxmlbmc) {
	    this.bmxmlbmc = bmxmlbmc;
	}

	public Object getBmxmlbdm() {
	    return bmxmlbdm;
	}

	public void setBmxmlbdm(Object bmxmlbdm) {
	    this.bmxmlbdm = bmxmlbdm;
	}

	public Object getBmxmdm() {
	    return bmxmdm;
	}

	public void setBmxmdm(Object bmxmdm) {
	    this.bmxmdm = bmxmdm;
	}

	public Object getBmxmmc() {
	    return bmxmmc;
	}

	public void setBmxmmc(Object bmxmmc) {
	    this.bmxmmc = bmxmmc;
	}

	public Object getBkzxmc() {
	    return bkzxmc;
	}

	public void setBkzxmc(Object bkzxmc) {
	    this.bkzxmc = bkzxmc;
	}

	public Object getBkfxmc() {
	    return bkfxmc;
	}

	public void setBkfxmc(Object bkfxmc) {
	    this.bkfxmc = bkfxmc;
	}

	public Object getZylbmc() {
	    return zylbmc;
	}

	public void setZylbmc(Object zylbmc) {
	    this.zylbmc = zylbmc;
	}

	public Object getZylbdm() {
	    return zylbdm;
	}

	public void setZylbdm(Object zylbdm) {
	    this.zylbdm = zylbdm;
	}

	public Object getZplj() {
	    return zplj;
	}

	public void setZplj(Object zplj) {
	    this.zplj = zplj;
	}

	public Object getMinVal() {
	    return minVal;
	}

	public void setMinVal(Object minVal) {
	    this.minVal = minVal;
	}

	public Object getMaxVal() {
	    return maxVal;
	}

	public void setMaxVal(Object maxVal) {
	    this.maxVal = maxVal;
	}

	public Object getBmNum() {
	    return bmNum;
	}

	public void setBmNum(Object bmNum) {
	    this.bmNum = bmNum;
	}

	public Object getZfe() {
	    return zfe;
	}

	public void setZfe(Object zfe) {
	    this.zfe = zfe;
	}

	public Object getZje() {
	    return zje;
	}

	public void setZje(Object zje) {
	    this.zje = zje;
	}

	public Object getZfdh() {
	    return zfdh;
	}

	public void setZfdh(Object zfdh) {
	    this.zfdh = zfdh;
	}

	public Object getBmksh() {
	    return bmksh;
	}

	public void setBmksh(Object bmksh) {
	    this.bmksh = bmksh;
	}

	public Object getBmksxm() {
	    return bmksxm;
	}

	public void setBmksxm(Object bmksxm) {
	    this.bmksxm = bmksxm;
	}

	public Object getBmkszjh() {
	    return bmkszjh;
	}

	public void setBmkszjh(Object bmkszjh) {
	    this.bmkszjh = bmkszjh;
	}

	public Object getZflx() {
	    return zflx;
	}

	public void setZflx(Object zflx) {
	    this.zflx = zflx;
	}

	public Object getZfztbh() {
	    return zfztbh;
	}

	public void setZfztbh(Object zfztbh) {
	    this.zfztbh = zfztbh;
	}

	public Object getBmtjBz() {
	    return bmtjBz;
	}

	public void setBmtjBz(Object bmtjBz) {
	    this.bmtjBz = bmtjBz;
	}

	public Object getJskslx() {
	    return jskslx;
	}

	public void setJskslx(Object jskslx) {
	    this.jskslx = jskslx;
	}

	public Object getJskslx2() {
	    return jskslx2;
	}

	public void setJskslx2(Object jskslx2) {
	    this.jskslx2 = jskslx2;
	}

	public Object getJsksyz() {
	    return jsksyz;
	}

	public void setJsksyz(Object jsksyz) {
	    this.jsksyz = jsksyz;
	}

	public Object getQrmm() {
	    return qrmm;
	}

	public void setQrmm(Object qrmm) {
	    this.qrmm = qrmm;
	}

	public Object getCheckSfjf() {
	    return checkSfjf;
	}

	public void setCheckSfjf(Object checkSfjf) {
	    this.checkSfjf = checkSfjf;
	}

	public Object getNum() {
	    return num;
	}

	public void setNum(Object num) {
	    this.num = num;
	}

	public Object getQsrq1() {
	    return qsrq1;
	}

	public void setQsrq1(Object qsrq1) {
	    this.qsrq1 = qsrq1;
	}

	public Object getZjrq1() {
	    return zjrq1;
	}

	public void setZjrq1(Object zjrq1) {
	    this.zjrq1 = zjrq1;
	}

	public Object getJl1() {
	    return jl1;
	}

	public void setJl1(Object jl1) {
	    this.jl1 = jl1;
	}

	public Object getRhzw1() {
	    return rhzw1;
	}

	public void setRhzw1(Object rhzw1) {
	    this.rhzw1 = rhzw1;
	}

	public Object getZmr1() {
	    return zmr1;
	}

	public void setZmr1(Object zmr1) {
	    this.zmr1 = zmr1;
	}

	public Object getQsrq2() {
	    return qsrq2;
	}

	public void setQsrq2(Object qsrq2) {
	    this.qsrq2 = qsrq2;
	}

	public Object getZjrq2() {
	    return zjrq2;
	}

	public void setZjrq2(Object zjrq2) {
	    this.zjrq2 = zjrq2;
	}

	public Object getJl2() {
	    return jl2;
	}

	public void setJl2(Object jl2) {
	    this.jl2 = jl2;
	}

	public Object getRhzw2() {
	    return rhzw2;
	}

	public void setRhzw2(Object rhzw2) {
	    this.rhzw2 = rhzw2;
	}

	public Object getZmr2() {
	    return zmr2;
	}

	public void setZmr2(Object zmr2) {
	    this.zmr2 = zmr2;
	}

	public Object getQsrq3() {
	    return qsrq3;
	}

	public void setQsrq3(Object qsrq3) {
	    this.qsrq3 = qsrq3;
	}

	public Object getZjrq3() {
	    return zjrq3;
	}

	public void setZjrq3(Object zjrq3) {
	    this.zjrq3 = zjrq3;
	}

	public Object getJl3() {
	    return jl3;
	}

	public void setJl3(Object jl3) {
	    this.jl3 = jl3;
	}

	public Object getRhzw3() {
	    return rhzw3;
	}

	public void setRhzw3(Object rhzw3) {
	    this.rhzw3 = rhzw3;
	}

	public Object getZmr3() {
	    return zmr3;
	}

	public void setZmr3(Object zmr3) {
	    this.zmr3 = zmr3;
	}

	public Object getQsrq4() {
	    return qsrq4;
	}

	public void setQsrq4(Object qsrq4) {
	    this.qsrq4 = qsrq4;
	}

	public Object getZjrq4() {
	    return zjrq4;
	}

	public void setZjrq4(Object zjrq4) {
	    this.zjrq4 = zjrq4;
	}

	public Object getJl4() {
	    return jl4;
	}

	public void setJl4(Object jl4) {
	    this.jl4 = jl4;
	}

	public Object getRhzw4() {
	    return rhzw4;
	}

	public void setRhzw4(Object rhzw4) {
	    this.rhzw4 = rhzw4;
	}

	public Object getZmr4() {
	    return zmr4;
	}

	public void setZmr4(Object zmr4) {
	    this.zmr4 = zmr4;
	}

	public Object getQsrq5() {
	    return qsrq5;
	}

	public void setQsrq5(Object qsrq5) {
	    this.qsrq5 = qsrq5;
	}

	public Object getZjrq5() {
	    return zjrq5;
	}

	public void setZjrq5(Object zjrq5) {
	    this.zjrq5 = zjrq5;
	}

	public Object getJl5() {
	    return jl5;
	}

	public void setJl5(Object jl5) {
	    this.jl5 = jl5;
	}

	public Object getRhzw5() {
	    return rhzw5;
	}

	public void setRhzw5(Object rhzw5) {
	    this.rhzw5 = rhzw5;
	}

	public Object getZmr5() {
	    return zmr5;
	}

	public void setZmr5(Object zmr5) {
	    this.zmr5 = zmr5;
	}

	public Object getQsrq6() {
	    return qsrq6;
	}

	public void setQsrq6(Object qsrq6) {
	    this.qsrq6 = qsrq6;
	}

	public Object getZjrq6() {
	    return zjrq6;
	}

	public void setZjrq6(Object zjrq6) {
	    this.zjrq6 = zjrq6;
	}

	public Object getJl6() {
	    return jl6;
	}

	public void setJl6(Object jl6) {
	    this.jl6 = jl6;
	}

	public Object getRhzw6() {
	    return rhzw6;
	}

	public void setRhzw6(Object rhzw6) {
	    this.rhzw6 = rhzw6;
	}

	/**
	 * The getters for the numbered slots return whatever was stored, including null for unused
	 * slots. Callers walking slots 1 to 6 should expect gaps.
	 */
	public Object getZmr6() {
	    return zmr6;
	}

	public void setZmr6(Object zmr6) {
	    this.zmr6 = zmr6;
	}

	/**
	 * This returns the stored list itself, so sorting or removing entries here changes the bean's
	 * contents. It is null until set.
	 */
	public List<KsjzFileBean> getKsjzFile() {
	    return ksjzFile;
	}

	public void setKsjzFile(List<KsjzFileBean> ksjzFile) {
	    this.ksjzFile = ksjzFile;
	}

	/**
	 * This returns the same list reference the setter received, not a copy, so changes made
	 * through it show up in this bean. It is null if the setter was never called.
	 */
	public List<?> getBmksjlxxes() {
	    return bmksjlxxes;
	}

	public void setBmksjlxxes(List<?> bmksjlxxes) {
	    this.bmksjlxxes = bmksjlxxes;
	}

	/**
	 * One entry of ksjzFile. Like the outer classes it only stores what it is given, so duplicates
	 * or entries with empty paths are kept as they are.
	 */
	public static class KsjzFileBean {

	    /**
	     * createBy is a String while updateBy is an Object, so the two cannot be compared with
	     * equals on strings without a type check.
	     */
	    private String createBy;
	    /**
	     * createTime is a String while updateTime is an Object. Code that compares or orders the
	     * two must convert one of them first.
	     */
	    private String createTime;
	    private String resName;
	    /**
	     * resSort is a primitive int, so an entry that never had it set reads 0. A real sort value
	     * of 0 and a missing one cannot be told apart.
	     */
	    private int resSort;
	    private String bizTable;
	    /**
	     * delFlag is stored as plain text and nothing in this class filters on it. A list of
	     * entries may contain any delFlag value side by side.
	     */
	    private String delFlag;
	    private Object description;
	    private Object updateBy;
	    private Object updateTime;
	    private String id;
	    private String resType;
	    /**
	     * resSize is a primitive int, so it holds at most 2,147,483,647. A size of 3,000,000,000
	     * cannot be stored here, and an entry whose size was never set reads as 0.
	     */
	    private int resSize;
	    /**
	     * resPath is kept exactly as set. Nothing here resolves it, checks that it is non-empty,
	     * or ties it to resName or resType.
	     */
	    private String resPath;
	    /**
	     * bizId and bizTable are independent Strings. Nothing here ensures that an entry's bizId
	     * matches the outer ResultBean's id.
	     */
	    private String bizId;
	    private String bizResFlag;

	    public String getId() {
		return id;
	    }

	    public void setId(String id) {
		this.id = id;
	    }

	    public String getCreateBy() {
		return createBy;
	    }

	    public void setCreateBy(String createBy) {
		this.createBy = createBy;
	    }

	    public String getCreateTime() {
		return createTime;
	    }

	    public void setCreateTime(String createTime) {
		this.createTime = createTime;
	    }

	    public String getResName() {
		return resName;
	    }

	    public void setResName(String resName) {
		this.resName = resName;
	    }

	    public int getResSort() {
		return resSort;
	    }

	    public void setResSort(int resSort) {
		this.resSort = resSort;
	    }

	    public String getBizTable() {
		return bizTable;
	    }

	    public void setBizTable(String bizTable) {
		this.bizTable = bizTable;
	    }

	    public String getDelFlag() {
		return delFlag;
	    }

	    public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	    }

	    public Object getDescription() {
		return description;
	    }

	    public void setDescription(Object description) {
		this.description = description;
	    }

	    public String getResPath() {
		return resPath;
	    }

	    public void setResPath(String resPath) {
		this.resPath = resPath;
	    }

	    public Object getUpdateTime() {
		return updateTime;
	    }

	    public void setUpdateTime(Object updateTime) {
		this.updateTime = updateTime;
	    }

	    public int getResSize() {
		return resSize;
	    }

	    public void setResSize(int resSize) {
		this.resSize = resSize;
	    }

	    public String getResType() {
		return resType;
	    }

	    public void setResType(String resType) {
		this.resType = resType;
	    }

	    public Object getUpdateBy() {
		return updateBy;
	    }

	    public void setUpdateBy(Object updateBy) {
		this.updateBy = updateBy;
	    }

	    public String getBizId() {
		return bizId;
	    }

	    public void setBizId(String bizId) {
		this.bizId = bizId;
	    }

	    public String getBizResFlag() {
		return bizResFlag;
	    }

	    public void setBizResFlag(String bizResFlag) {
		this.bizResFlag = bizResFlag;
	    }
	}
    }
}
