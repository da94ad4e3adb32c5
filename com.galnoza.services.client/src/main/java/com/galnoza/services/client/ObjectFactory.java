package com.galnoza.services.client;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.galnoza.services.client package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every name here uses the same namespace URI, including the trailing slash. Namespace URIs
     * compare as exact strings, so changing any character makes these elements no longer match the
     * schema's global declarations.
     */
    private final static QName _RenameUser_QNAME = new QName("http://services.galnoza.com/", "renameUser");
    private final static QName _GetRegisteredUsers_QNAME = new QName("http://services.galnoza.com/", "getRegisteredUsers");
    private final static QName _RenameUserResponse_QNAME = new QName("http://services.galnoza.com/", "renameUserResponse");
    private final static QName _GetUnregisteredUsers_QNAME = new QName("http://services.galnoza.com/", "getUnregisteredUsers");
    private final static QName _SyncRegUserResponse_QNAME = new QName("http://services.galnoza.com/", "syncRegUserResponse");
    private final static QName _GetAllPortfoliosResponse_QNAME = new QName("http://services.galnoza.com/", "getAllPortfoliosResponse");
    private final static QName _ResendActivationEmailResponse_QNAME = new QName("http://services.galnoza.com/", "resendActivationEmailResponse");
    private final static QName _ResendActivationEmail_QNAME = new QName("http://services.galnoza.com/", "resendActivationEmail");
    /**
     * This is the only name here not built from an operation-style pair. It gives PortfolioInfoDTO
     * a global element of its own, so the DTO can be marshalled as a document root on its own.
     */
    private final static QName _PortfolioInfoDTO_QNAME = new QName("http://services.galnoza.com/", "portfolioInfoDTO");
    private final static QName _SyncUser_QNAME = new QName("http://services.galnoza.com/", "syncUser");
    private final static QName _GetAllPortfolios_QNAME = new QName("http://services.galnoza.com/", "getAllPortfolios");
    private final static QName _GetRegisteredUsersResponse_QNAME = new QName("http://services.galnoza.com/", "getRegisteredUsersResponse");
    private final static QName _SyncUserResponse_QNAME = new QName("http://services.galnoza.com/", "syncUserResponse");
    private final static QName _SyncRegUser_QNAME = new QName("http://services.galnoza.com/", "syncRegUser");
    private final static QName _GetUnregisteredUsersResponse_QNAME = new QName("http://services.galnoza.com/", "getUnregisteredUsersResponse");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.galnoza.services.client
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PortfolioStatsDTO }
     * 
     */
    public PortfolioStatsDTO createPortfolioStatsDTO() {
        // JAXB reads the no-argument create methods of this @XmlRegistry to learn the package's
        // classes when a context is built from the package name. Removing one can drop that class
        // from the context unless another bound class references it.
        return new PortfolioStatsDTO();
    }

    /**
     * Create an instance of {@link PortfolioStatsDTO.Stats }
     * 
     */
    public PortfolioStatsDTO.Stats createPortfolioStatsDTOStats() {
        // Stats is nested inside PortfolioStatsDTO, so the method name joins the outer and inner
        // class names. Entry further down goes one level deeper in the same way.
        return new PortfolioStatsDTO.Stats();
    }

    /**
     * Create an instance of {@link RenameUser }
     * 
     */
    public RenameUser createRenameUser() {
        // This overload returns a new empty bean for building content. The one-argument overload
        // further down wraps an existing bean in a JAXBElement, which is how a type without
        // @XmlRootElement is marshalled as a root.
        return new RenameUser();
    }

    /**
     * Create an instance of {@link GetUnregisteredUsers }
     * 
     */
    public GetUnregisteredUsers createGetUnregisteredUsers() {
        return new GetUnregisteredUsers();
    }

    /**
     * Create an instance of {@link GetRegisteredUsers }
     * 
     */
    public GetRegisteredUsers createGetRegisteredUsers() {
        return new GetRegisteredUsers();
    }

    /**
     * Create an instance of {@link RenameUserResponse }
     * 
     */
    public RenameUserResponse createRenameUserResponse() {
        return new RenameUserResponse();
    }

    /**
     * Create an instance of {@link SyncRegUserResponse }
     * 
     */
    public SyncRegUserResponse createSyncRegUserResponse() {
        return new SyncRegUserResponse();
    }

    /**
     * Create an instance of {@link ResendActivationEmail }
     * 
     */
    public ResendActivationEmail createResendActivationEmail() {
        return new ResendActivationEmail();
    }

    /**
     * Create an instance of {@link GetAllPortfoliosResponse }
     * 
     */
    public GetAllPortfoliosResponse createGetAllPortfoliosResponse() {
        return new GetAllPortfoliosResponse();
    }

    /**
     * Create an instance of {@link ResendActivationEmailResponse }
     * 
     */
    public ResendActivationEmailResponse createResendActivationEmailResponse() {
        return new ResendActivationEmailResponse();
    }

    /**
     * Create an instance of {@link PortfolioInfoDTO }
     * 
     */
    public PortfolioInfoDTO createPortfolioInfoDTO() {
        return new PortfolioInfoDTO();
    }

    /**
     * Create an instance of {@link SyncUser }
     * 
     */
    public SyncUser createSyncUser() {
        return new SyncUser();
    }

    /**
     * Create an instance of {@link GetAllPortfolios }
     * 
     */
    public GetAllPortfolios createGetAllPortfolios() {
        return new GetAllPortfolios();
    }

    /**
     * Create an instance of {@link GetRegisteredUsersResponse }
     * 
     */
    public GetRegisteredUsersResponse createGetRegisteredUsersResponse() {
        return new GetRegisteredUsersResponse();
    }

    /**
     * Create an instance of {@link SyncUserResponse }
     * 
     */
    public SyncUserResponse createSyncUserResponse() {
        return new SyncUserResponse();
    }

    /**
     * Create an instance of {@link GetUnregisteredUsersResponse }
     * 
     */
    public GetUnregisteredUsersResponse createGetUnregisteredUsersResponse() {
        return new GetUnregisteredUsersResponse();
    }

    /**
     * Create an instance of {@link SyncRegUser }
     * 
     */
    public SyncRegUser createSyncRegUser() {
        return new SyncRegUser();
    }

    /**
     * Create an instance of {@link SearchableItemDTO }
     * 
     */
    public SearchableItemDTO createSearchableItemDTO() {
        return new SearchableItemDTO();
    }

    /**
     * Create an instance of {@link DasPortfolioMinCashReserveDTO }
     * 
     */
    public DasPortfolioMinCashReserveDTO createDasPortfolioMinCashReserveDTO() {
        return new DasPortfolioMinCashReserveDTO();
    }

    /**
     * Create an instance of {@link UserInfoDTO }
     * 
     */
    public UserInfoDTO createUserInfoDTO() {
        return new UserInfoDTO();
    }

    /**
     * Create an instance of {@link DasPortfolioRebalanceDTO }
     * 
     */
    public DasPortfolioRebalanceDTO createDasPortfolioRebalanceDTO() {
        return new DasPortfolioRebalanceDTO();
    }

    /**
     * Create an instance of {@link PortfolioStatsDTO.Stats.Entry }
     * 
     */
    public PortfolioStatsDTO.Stats.Entry createPortfolioStatsDTOStatsEntry() {
        // The new Entry is not attached to any Stats object. It becomes part of a document only
        // once a caller adds it to one.
        return new PortfolioStatsDTO.Stats.Entry();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RenameUser }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://services.galnoza.com/", name = "renameUser")
    public JAXBElement<RenameUser> createRenameUser(RenameUser value) {
        // The scope argument is null, which JAXBElement turns into GlobalScope, matching the
        // top-level declaration. The @XmlElementDecl name and the QName constant must agree, or
        // elements written by this method do not map back to the same type on unmarshal.
        return new JAXBElement<RenameUser>(_RenameUser_QNAME, RenameUser.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetRegisteredUsers }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://services.galnoza.com/", name = "getRegisteredUsers")
    public JAXBElement<GetRegisteredUsers> createGetRegisteredUsers(GetRegisteredUsers value) {
        // A null value is accepted. JAXBElement then reports isNil() as true, and the element is
        // marshalled with xsi:nil="true" in place of content. The given bean becomes the element
        // value as is, so later changes to it show in the element.
        return new JAXBElement<GetRegisteredUsers>(_GetRegisteredUsers_QNAME, GetRegisteredUsers.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RenameUserResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://services.galnoza.com/", name = "renameUserResponse")
    public JAXBElement<RenameUserResponse> createRenameUserResponse(RenameUserResponse value) {
        return new JAXBElement<RenameUserResponse>(_RenameUserResponse_QNAME, RenameUserResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetUnregisteredUsers }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://services.galnoza.com/", name = "getUnregisteredUsers")
    public JAXBElement<GetUnregisteredUsers> createGetUnregisteredUsers(GetUnregisteredUsers value) {
        return new JAXBElement<GetUnregisteredUsers>(_GetUnregisteredUsers_QNAME, GetUnregisteredUsers.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncRegUserResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://services.galnoza.com/", name = "syncRegUserResponse")
    public JAXBElement<SyncRegUserResponse> createSyncRegUserResponse(SyncRegUserResponse value) {
        return new JAXBElement<SyncRegUserResponse>(_SyncRegUserResponse_QNAME, SyncRegUserResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetAllPortfoliosResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://services.galnoza.com/", name = "getAllPortfoliosResponse")
    public JAXBElement<GetAllPortfoliosResponse> createGetAllPortfoliosResponse(GetAllPortfoliosResponse value) {
        return new JAXBElement<GetAllPortfoliosResponse>(_GetAllPortfoliosResponse_QNAME, GetAllPortfoliosResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ResendActivationEmailResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://services.galnoza.com/", name = "resendActivationEmailResponse")
    public JAXBElement<ResendActivationEmailResponse> createResendActivationEmailResponse(ResendActivationEmailResponse value) {
        return new JAXBElement<ResendActivationEmailResponse>(_ResendActivationEmailResponse_QNAME, ResendActivationEmailResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ResendActivationEmail }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://services.galnoza.com/", name = "resendActivationEmail")
    public JAXBElement<ResendActivationEmail> createResendActivationEmail(ResendActivationEmail value) {
        return new JAXBElement<ResendActivationEmail>(_ResendActivationEmail_QNAME, ResendActivationEmail.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PortfolioInfoDTO }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://services.galnoza.com/", name = "portfolioInfoDTO")
    public JAXBElement<PortfolioInfoDTO> createPortfolioInfoDTO(PortfolioInfoDTO value) {
        // The declared type is PortfolioInfoDTO. If a subclass instance is passed here, it is
        // written with an xsi:type attribute naming its own schema type.
        return new JAXBElement<PortfolioInfoDTO>(_PortfolioInfoDTO_QNAME, PortfolioInfoDTO.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncUser }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://services.galnoza.com/", name = "syncUser")
    public JAXBElement<SyncUser> createSyncUser(SyncUser value) {
        return new JAXBElement<SyncUser>(_SyncUser_QNAME, SyncUser.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetAllPortfolios }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://services.galnoza.com/", name = "getAllPortfolios")
    public JAXBElement<GetAllPortfolios> createGetAllPortfolios(GetAllPortfolios value) {
        return new JAXBElement<GetAllPortfolios>(_GetAllPortfolios_QNAME, GetAllPortfolios.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetRegisteredUsersResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://services.galnoza.com/", name = "getRegisteredUsersResponse")
    public JAXBElement<GetRegisteredUsersResponse> createGetRegisteredUsersResponse(GetRegisteredUsersResponse value) {
        return new JAXBElement<GetRegisteredUsersResponse>(_GetRegisteredUsersResponse_QNAME, GetRegisteredUsersResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncUserResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://services.galnoza.com/", name = "syncUserResponse")
    public JAXBElement<SyncUserResponse> createSyncUserResponse(SyncUserResponse value) {
        return new JAXBElement<SyncUserResponse>(_SyncUserResponse_QNAME, SyncUserResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SyncRegUser }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://services.galnoza.com/", name = "syncRegUser")
    public JAXBElement<SyncRegUser> createSyncRegUser(SyncRegUser value) {
        return new JAXBElement<SyncRegUser>(_SyncRegUser_QNAME, SyncRegUser.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetUnregisteredUsersResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://services.galnoza.com/", name = "getUnregisteredUsersResponse")
    public JAXBElement<GetUnregisteredUsersResponse> createGetUnregisteredUsersResponse(GetUnregisteredUsersResponse value) {
        return new JAXBElement<GetUnregisteredUsersResponse>(_GetUnregisteredUsersResponse_QNAME, GetUnregisteredUsersResponse.class, null, value);
    }

}
