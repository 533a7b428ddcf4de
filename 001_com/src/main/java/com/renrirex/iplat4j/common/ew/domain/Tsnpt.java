/*
 * Holds one product's identifier, name and five fee amounts, and converts them to and from a plain
 * key-value map. The constructor registers the column metadata at once, which toMap relies on
 * because it formats each field by its column. fromMap turns every map value into a string before
 * use and keeps a field's present value as the fallback.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Neither fromMap nor toMap calls the parent class. The eight keys handled below make up the whole
 * map.
 */
public class Tsnpt extends DaoEPBase {
    /**
     * The three text fields start as a single space and the five fees as BigDecimal zero, so no
     * field is null before fromMap runs.
     */
    private String uuid = " ";
    private String productId = " ";
    private String productName = " ";
    private BigDecimal productInstallFee = new BigDecimal("0");
    private BigDecimal productPortMonthFee = new BigDecimal("0");
    private BigDecimal productLineMonthFee = new BigDecimal("0");
    private BigDecimal productPortYearFee = new BigDecimal("0");
    private BigDecimal productLineYearFee = new BigDecimal("0");

    public void initMetaData() {
        // uuid is the primary key, text of field length 64; productId and productName allow 150.
        EiColumn eiColumn = new EiColumn("uuid");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(64);
        eiColumn.setDescName(" ");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("productId");
        eiColumn.setFieldLength(150);
        eiColumn.setDescName(" ");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("productName");
        eiColumn.setFieldLength(150);
        eiColumn.setDescName(" ");
        eiMetadata.addMeta(eiColumn);
        
        // All five fees share type N, field length 31 and scale 10, so toMap formats them alike.
        eiColumn = new EiColumn("productInstallFee");
        eiColumn.setType("N");
        eiColumn.setScaleLength(10);
        eiColumn.setFieldLength(31);
        eiColumn.setDescName(" ");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("productPortMonthFee");
        eiColumn.setType("N");
        eiColumn.setScaleLength(10);
        eiColumn.setFieldLength(31);
        eiColumn.setDescName(" ");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("productLineMonthFee");
        eiColumn.setType("N");
        eiColumn.setScaleLength(10);
        eiColumn.setFieldLength(31);
        eiColumn.setDescName(" ");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("productPortYearFee");
        eiColumn.setType("N");
        eiColumn.setScaleLength(10);
        eiColumn.setFieldLength(31);
        eiColumn.setDescName(" ");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("productLineYearFee");
        eiColumn.setType("N");
        eiColumn.setScaleLength(10);
        eiColumn.setFieldLength(31);
        eiColumn.setDescName(" ");
        eiMetadata.addMeta(eiColumn);
    }

    /**
     * Registering the metadata here lets toMap be called right after construction.
     */
    public Tsnpt() {
        initMetaData();
    }

    public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public BigDecimal getProductInstallFee() {
		return productInstallFee;
	}

	public void setProductInstallFee(BigDecimal productInstallFee) {
		this.productInstallFee = productInstallFee;
	}

	public BigDecimal getProductPortMonthFee() {
		return productPortMonthFee;
	}

	public void setProductPortMonthFee(BigDecimal productPortMonthFee) {
		this.productPortMonthFee = productPortMonthFee;
	}

	public BigDecimal getProductLineMonthFee() {
		return productLineMonthFee;
	}

	public void setProductLineMonthFee(BigDecimal productLineMonthFee) {
		this.productLineMonthFee = productLineMonthFee;
	}

	public BigDecimal getProductPortYearFee() {
		return productPortYearFee;
	}

	public void setProductPortYearFee(BigDecimal productPortYearFee) {
		this.productPortYearFee = productPortYearFee;
	}

	public BigDecimal getProductLineYearFee() {
		return productLineYearFee;
	}

	public void setProductLineYearFee(BigDecimal productLineYearFee) {
		this.productLineYearFee = productLineYearFee;
	}

	@Override
	public void fromMap(Map map) {
        // No cast is made: the value goes through StringUtils.toString before defaultIfEmpty. A
        // number under uuid therefore does not raise ClassCastException as it would in
        // Tewwi02a.fromMap.
        setUuid(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("uuid")), uuid));
        setProductId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("productId")), productId));
        setProductName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("productName")), productName));
        // Fees are parsed from that string by NumberUtils.toBigDecimal. The amount kept by an
        // earlier call, or zero on a fresh object, is passed as the fallback.
        setProductInstallFee(NumberUtils.toBigDecimal(StringUtils.toString(map.get("productInstallFee")), productInstallFee));
        setProductPortMonthFee(NumberUtils.toBigDecimal(StringUtils.toString(map.get("productPortMonthFee")), productPortMonthFee));
        setProductLineMonthFee(NumberUtils.toBigDecimal(StringUtils.toString(map.get("productLineMonthFee")), productLineMonthFee));
        setProductPortYearFee(NumberUtils.toBigDecimal(StringUtils.toString(map.get("productPortYearFee")), productPortYearFee));
        setProductLineYearFee(NumberUtils.toBigDecimal(StringUtils.toString(map.get("productLineYearFee")), productLineYearFee));
    }

    /**
     * Returns a new HashMap of exactly eight entries. Each field is formatted against its whole
     * EiColumn, not against separate length and scale values as in Tewwi02a.
     */
    @Override
    public Map toMap() {
        Map map = new HashMap();
        map.put("uuid", StringUtils.toString(uuid, eiMetadata.getMeta("uuid")));
        map.put("productId", StringUtils.toString(productId, eiMetadata.getMeta("productId")));
        map.put("productName", StringUtils.toString(productName, eiMetadata.getMeta("productName")));
        map.put("productInstallFee", StringUtils.toString(productInstallFee, eiMetadata.getMeta("productInstallFee")));
        map.put("productPortMonthFee", StringUtils.toString(productPortMonthFee, eiMetadata.getMeta("productPortMonthFee")));
        map.put("productLineMonthFee", StringUtils.toString(productLineMonthFee, eiMetadata.getMeta("productLineMonthFee")));
        map.put("productPortYearFee", StringUtils.toString(productPortYearFee, eiMetadata.getMeta("productPortYearFee")));
        map.put("productLineYearFee", StringUtils.toString(productLineYearFee, eiMetadata.getMeta("productLineYearFee")));
        return map;
    }
}
