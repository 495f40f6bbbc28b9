package com.zalrovan.witangostudio.wicompiler.AST;

public class DataSource {
    public String name;
    public MetaAttribute driverAttribute;
    public MetaAttribute urlAttribute;
    public MetaAttribute userAttribute;
    public MetaAttribute passwordAttribute;
    public MetaAttribute catalogAttribute;
    public UserInfo userInfo;

    public DataSource(String name, MetaAttribute driverAttribute, MetaAttribute urlAttribute, MetaAttribute userAttribute,
            MetaAttribute passwordAttribute, MetaAttribute catalogAttribute, UserInfo userInfo) {
        this.name = name;
        this.driverAttribute = driverAttribute;
        this.urlAttribute = urlAttribute;
        this.userAttribute = userAttribute;
        this.passwordAttribute = passwordAttribute;
        this.catalogAttribute = catalogAttribute;
        this.userInfo = userInfo;
    }
}
