/*
 * Covers create, modify and delete for each kind of reference data. Beans are turned into entities
 * with the GUI mappers, as the panels do, and results are read back as beans. Each test saves
 * records under the vadm- prefix, renames one to show it keeps its id, and checks that a duplicate
 * of the unique key is refused. It then deletes what it made. The lookup helpers at the end match
 * records by their natural key and return null when none matches; find is also used by the CSV
 * import tests.
 */
package velvitro.core.service;

import static org.junit.Assert.*;
import static velvitro.core.service.CoreServiceTest.assertRefused;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import velvitro.TestDatabase;
import velvitro.core.entity.OrganismType;
import velvitro.core.entity.Person;
import velvitro.core.entity.User;
import velvitro.core.entity.UserProfile;
import velvitro.core.entity.line.*;
import velvitro.core.gui.bean.*;
import velvitro.core.gui.utils.mapper.*;

/**
 * The ADMIN mode panels' jobs as their wizards and actions call the service: Create and Modify save the
 * wizard's bean through its mapper; Delete passes the selected rows to coreService.delete as one array.
 */
public class ReferenceDataTest {

    /**
     * Prefix on every name or login this class saves.
     */
    static final String P = "vadm-";
    private static ICoreService coreService;

    @BeforeClass
    public static void setUp() throws Exception {
        coreService = TestDatabase.coreService();
    }

    @Test
    public void theLastAdministratorCanBeNeitherDemotedNorDeleted() throws Exception {
        UserMapper mapper = new UserMapper();
        // administrators made by other test classes are demoted meanwhile
        String others = coreService.getUsers().stream().filter(u -> u.getProfile() == UserProfile.ADMINISTRATOR)
                .map(u -> "," + u.getId()).collect(Collectors.joining("", "(0", ")"));
        // With them demoted, the vadm- admin saved next is the only administrator, which the
        // refusals below depend on.
        TestDatabase.execute("UPDATE User SET profile = 'WRITER' WHERE id IN " + others);
        try {
            coreService.saveUser(mapper.getUser(new UserBean(P + "admin", DigestUtils.sha1Hex("pw"), UserProfile.ADMINISTRATOR)));
            coreService.saveUser(mapper.getUser(new UserBean(P + "writer", DigestUtils.sha1Hex("pw"), UserProfile.WRITER)));
            UserBean admin = user(P + "admin");
            UserBean writer = user(P + "writer");
            // A new record with the admin's login must be refused as a duplicate login.
            assertRefused(() -> coreService.saveUser(mapper.getUser(new UserBean(P + "admin", "x", UserProfile.READER))));
            // The same id with the WRITER profile: demoting the only administrator must be
            // refused.
            UserBean demoted = new UserBean(admin.getId(), admin.getLogin(), admin.getPassword(), UserProfile.WRITER);
            assertRefused(() -> coreService.saveUser(mapper.getUser(demoted)));
            // Deleting the writer and the admin together is refused as a whole because the admin
            // is the last administrator.
            assertRefused(() -> coreService.delete(new User[] {mapper.getUser(writer), mapper.getUser(admin)}));
            assertEquals(UserProfile.ADMINISTRATOR, user(P + "admin").getProfile());
            assertNotNull("the deletion of the whole selection is rolled back", user(P + "writer"));
            // once the writer, renamed, is an administrator too, the first one can go
            coreService.saveUser(mapper.getUser(new UserBean(writer.getId(), P + "chief", writer.getPassword(), UserProfile.ADMINISTRATOR)));
            coreService.delete(new User[] {mapper.getUser(admin)});
            assertNull(user(P + "admin"));
            assertNull(user(P + "writer"));
            assertEquals(UserProfile.ADMINISTRATOR, user(P + "chief").getProfile());
        } finally {
            // Restores the other administrators whatever the outcome.
            TestDatabase.execute("UPDATE User SET profile = 'ADMINISTRATOR' WHERE id IN " + others);
        }
    }

    @Test
    public void personsAreModifiedInPlaceAndKeepTheirNamesUnique() throws Exception {
        PersonMapper mapper = new PersonMapper();
        // Starts from the defaults the Create wizard shows, then fills in the names.
        PersonBean bean = mapper.getPersonBean(coreService.getPersonWithDefaultValues());
        bean.setFirstName("Rosalind");
        bean.setLastName(P + "Franklin");
        coreService.savePerson(mapper.getPerson(bean));
        coreService.savePerson(mapper.getPerson(new PersonBean("Barbara", P + "McClintock", true)));
        // Read back to get the stored id, so the next save modifies that row instead of adding
        // one.
        PersonBean saved = person(P + "Franklin");
        saved.setActivated(false);
        coreService.savePerson(mapper.getPerson(saved));
        assertFalse(person(P + "Franklin").getActivated());
        // Giving Franklin's row McClintock's first and last name must be refused.
        saved.setFirstName("Barbara");
        saved.setLastName(P + "McClintock");
        assertRefused(() -> coreService.savePerson(mapper.getPerson(saved)));
        // Both persons are deleted in one call, the way the Delete action passes a selection.
        coreService.delete(new Person[] {mapper.getPerson(person(P + "Franklin")), mapper.getPerson(person(P + "McClintock"))});
        assertNull(person(P + "Franklin"));
        assertNull(person(P + "McClintock"));
    }

    @Test
    public void aSpeciesKeepsItsSeedBatchAlarmsWhenRenamedAndTakesThemAlongWhenDeleted() throws Exception {
        SpecieMapper mapper = new SpecieMapper();
        // A species built from defaults carries its own alarms bean, which is saved along with it.
        SpecieBean bean = mapper.getSpecieBean(coreService.getSpecieWithDefaultValues());
        bean.setName(P + "Nicotiana");
        bean.getSeedBatchAlarmsBean().setGerminationAlarmActivated(true);
        bean.getSeedBatchAlarmsBean().setGerminationAlarmInDays(30);
        coreService.saveSpecie(mapper.getSpecie(bean));
        SpecieBean saved = specie(P + "Nicotiana");
        assertEquals(Integer.valueOf(30), saved.getSeedBatchAlarmsBean().getGerminationAlarmInDays());
        // the Seed batch alarms panel modifies the species' row
        SeedBatchAlarmsMapper alarmsMapper = new SeedBatchAlarmsMapper();
        // The species' alarms row is found, among all alarms rows, by the id its bean carries.
        SeedBatchAlarmsBean alarms = find(alarmsMapper.getSeedBatchAlarmsBeans(coreService.getSeedBatchAlarms()),
                a -> a.getId().equals(saved.getSeedBatchAlarmsBean().getId()));
        alarms.setHarvestAlarmActivated(true);
        alarms.setHarvestAlarmInDays(365);
        // update changes that alarms row directly, and the species still refers to it by id.
        coreService.update(alarmsMapper.getSeedBatchAlarms(alarms));
        SpecieBean toRename = specie(P + "Nicotiana");
        toRename.setName(P + "Nicotiana tabacum");
        // The rename must keep the species id, the alarms row, the germination setting and the 365
        // harvest days set through the alarms panel.
        coreService.saveSpecie(mapper.getSpecie(toRename));
        SpecieBean renamed = specie(P + "Nicotiana tabacum");
        assertEquals(saved.getId(), renamed.getId());
        assertEquals(alarms.getId(), renamed.getSeedBatchAlarmsBean().getId());
        assertTrue(renamed.getSeedBatchAlarmsBean().getGerminationAlarmActivated());
        assertEquals(Integer.valueOf(365), renamed.getSeedBatchAlarmsBean().getHarvestAlarmInDays());
        bean.setName(P + "Nicotiana tabacum");
        // Saving the first bean again under the name now taken must be refused.
        assertRefused(() -> coreService.saveSpecie(mapper.getSpecie(bean)));
        // Deleting the species must also remove its alarms row, leaving one row fewer.
        int numberOfAlarms = coreService.getSeedBatchAlarms().size();
        coreService.delete(new Specie[] {mapper.getSpecie(renamed)});
        assertNull(specie(P + "Nicotiana tabacum"));
        assertEquals(numberOfAlarms - 1, coreService.getSeedBatchAlarms().size());
    }

    @Test
    public void anEcotypeIsUniqueWithinItsSpeciesAndKeepsTheSpeciesFromBeingDeleted() throws Exception {
        SpecieMapper specieMapper = new SpecieMapper();
        EcotypeMapper mapper = new EcotypeMapper();
        coreService.saveSpecie(new Specie(P + "Brassica", OrganismType.PLANT, coreService.getSeedBatchAlarmsWithDefaultValues()));
        coreService.saveSpecie(new Specie(P + "Brassica napus", OrganismType.PLANT, coreService.getSeedBatchAlarmsWithDefaultValues()));
        // Each species is read back and turned into the light bean that an ecotype bean holds.
        SpecieBeanLight brassica = specieMapper.getSpecieBeanLight(specieMapper.getSpecie(specie(P + "Brassica")));
        SpecieBeanLight napus = specieMapper.getSpecieBeanLight(specieMapper.getSpecie(specie(P + "Brassica napus")));
        coreService.saveEcotype(mapper.getEcotype(new EcotypeBean(P + "Darmor", OrganismType.PLANT, brassica)));
        // The same name in the same species is refused, while the same name under the other
        // species is accepted next.
        assertRefused(() -> coreService.saveEcotype(mapper.getEcotype(new EcotypeBean(P + "Darmor", OrganismType.PLANT, brassica))));
        coreService.saveEcotype(mapper.getEcotype(new EcotypeBean(P + "Darmor", OrganismType.PLANT, napus)));
        // Brassica still holds an ecotype, so its deletion is refused.
        assertRefused(() -> coreService.delete(new Specie[] {specieMapper.getSpecie(specie(P + "Brassica"))}));
        // Ecotypes are looked up by name and species together, since Darmor now exists under both
        // species.
        EcotypeBean ecotype = ecotype(P + "Darmor", P + "Brassica");
        ecotype.setName(P + "Darmor-bzh");
        coreService.saveEcotype(mapper.getEcotype(ecotype));
        assertEquals(ecotype.getId(), ecotype(P + "Darmor-bzh", P + "Brassica").getId());
        coreService.delete(new Ecotype[] {mapper.getEcotype(ecotype), mapper.getEcotype(ecotype(P + "Darmor", P + "Brassica napus"))});
        assertNull(ecotype(P + "Darmor-bzh", P + "Brassica"));
        // With their ecotypes gone, both species can be deleted.
        coreService.delete(new Specie[] {specieMapper.getSpecie(specie(P + "Brassica")), specieMapper.getSpecie(specie(P + "Brassica napus"))});
        assertNull(specie(P + "Brassica"));
    }

    @Test
    public void aMutationMethodIsUniqueForItsMutationType() throws Exception {
        MutationMethodMapper mapper = new MutationMethodMapper();
        MutationMethodBean bean = mapper.getMutationMethodBean(coreService.getMutationMethodWithDefaultValues());
        bean.setName(P + "Agro");
        coreService.saveMutationMethod(mapper.getMutationMethod(bean));
        bean.setMutationType(MutationType.TRANSGENESIS);
        // Agro is saved once with the default type and once as TRANSGENESIS, and both are later
        // found as separate rows, so the name is unique only per mutation type.
        coreService.saveMutationMethod(mapper.getMutationMethod(bean));
        bean.setOrganismType(OrganismType.MOSS);
        // Changing only the organism type still clashes with the TRANSGENESIS Agro row and is
        // refused.
        assertRefused(() -> coreService.saveMutationMethod(mapper.getMutationMethod(bean)));
        MutationMethodBean saved = find(mapper.getMutationMethodBeans(coreService.getMutationMethods()),
                m -> m.getName().equals(P + "Agro") && m.getMutationType() == MutationType.TRANSGENESIS);
        saved.setName(P + "Floral dip");
        coreService.saveMutationMethod(mapper.getMutationMethod(saved));
        List<MutationMethodBean> read = mapper.getMutationMethodBeans(coreService.getMutationMethods());
        // The renamed method keeps its id, and the other Agro row is left untouched.
        assertEquals(saved.getId(), find(read, m -> m.getName().equals(P + "Floral dip")).getId());
        MutationMethodBean other = find(read, m -> m.getName().equals(P + "Agro"));
        coreService.delete(new MutationMethod[] {mapper.getMutationMethod(saved), mapper.getMutationMethod(other)});
        // find returns null only when neither name is left.
        assertNull(find(coreService.getMutationMethods(), m -> m.getName().equals(P + "Agro") || m.getName().equals(P + "Floral dip")));
    }

    @Test
    public void aMutationMethodReferenceIsUniqueForItsMutationType() throws Exception {
        MutationMethodReferenceMapper mapper = new MutationMethodReferenceMapper();
        MutationMethodReferenceBean bean = mapper.getMutationMethodReferenceBean(coreService.getMutationMethodReferenceWithDefaultValues());
        bean.setReference(P + "Clough 1998");
        coreService.saveMutationMethodReference(mapper.getMutationMethodReference(bean));
        // Saving the same bean twice adds a second reference with the same name and type, which
        // must be refused.
        assertRefused(() -> coreService.saveMutationMethodReference(mapper.getMutationMethodReference(bean)));
        MutationMethodReferenceBean saved = find(mapper.getMutationMethodReferenceBeans(coreService.getMutationMethodReferences()),
                r -> r.getReference().equals(P + "Clough 1998"));
        // Changing only the mutation type of the stored reference modifies its row.
        saved.setMutationType(MutationType.TRANSGENESIS);
        coreService.saveMutationMethodReference(mapper.getMutationMethodReference(saved));
        assertEquals(MutationType.TRANSGENESIS,
                find(coreService.getMutationMethodReferences(), r -> r.getId().equals(saved.getId())).getMutationType());
        coreService.delete(new MutationMethodReference[] {mapper.getMutationMethodReference(saved)});
        assertNull(find(coreService.getMutationMethodReferences(), r -> r.getReference().equals(P + "Clough 1998")));
    }

    @Test
    public void aStrainHasAUniqueName() throws Exception {
        StrainMapper mapper = new StrainMapper();
        StrainBean bean = mapper.getStrainBean(coreService.getStrainWithDefaultValues());
        bean.setName(P + "GV3101");
        coreService.saveStrain(mapper.getStrain(bean));
        // A second Strain named GV3101 must be refused.
        assertRefused(() -> coreService.saveStrain(mapper.getStrain(bean)));
        StrainBean saved = find(mapper.getStrainBeans(coreService.getStrains()), s -> s.getName().equals(P + "GV3101"));
        saved.setName(P + "C58");
        coreService.saveStrain(mapper.getStrain(saved));
        assertEquals(P + "C58", find(coreService.getStrains(), s -> s.getId().equals(saved.getId())).getName());
        coreService.delete(new Strain[] {mapper.getStrain(saved)});
        assertNull(find(coreService.getStrains(), s -> s.getName().equals(P + "C58")));
    }

    @Test
    public void aResistanceHasAUniqueName() throws Exception {
        ResistanceMapper mapper = new ResistanceMapper();
        ResistanceBean bean = mapper.getResistanceBean(coreService.getResistanceWithDefaultValues());
        bean.setName(P + "Kanamycin");
        coreService.saveResistance(mapper.getResistance(bean));
        bean.setName(P + "Hygromycin");
        // Saving the bean again under another name adds a second row, since both names are found
        // below.
        coreService.saveResistance(mapper.getResistance(bean));
        List<ResistanceBean> resistances = mapper.getResistanceBeans(coreService.getResistances());
        ResistanceBean kanamycin = find(resistances, r -> r.getName().equals(P + "Kanamycin"));
        ResistanceBean hygromycin = find(resistances, r -> r.getName().equals(P + "Hygromycin"));
        hygromycin.setName(P + "Kanamycin");
        // Renaming Hygromycin to a name already taken is refused; the name is then put back before
        // the deletion.
        assertRefused(() -> coreService.saveResistance(mapper.getResistance(hygromycin)));
        hygromycin.setName(P + "Hygromycin");
        coreService.delete(new Resistance[] {mapper.getResistance(kanamycin), mapper.getResistance(hygromycin)});
        assertNull(find(coreService.getResistances(), r -> r.getName().equals(P + "Kanamycin") || r.getName().equals(P + "Hygromycin")));
    }

    @Test
    public void aPathogenicityHasAUniqueName() throws Exception {
        PathogenicityMapper mapper = new PathogenicityMapper();
        PathogenicityBean bean = mapper.getPathogenicityBean(coreService.getPathogenicityWithDefaultValues());
        bean.setName(P + "Virulent");
        coreService.savePathogenicity(mapper.getPathogenicity(bean));
        assertRefused(() -> coreService.savePathogenicity(mapper.getPathogenicity(bean)));
        PathogenicityBean saved = find(mapper.getPathogenicityBeans(coreService.getPathogenicities()), p -> p.getName().equals(P + "Virulent"));
        saved.setName(P + "Avirulent");
        coreService.savePathogenicity(mapper.getPathogenicity(saved));
        assertEquals(P + "Avirulent", find(coreService.getPathogenicities(), p -> p.getId().equals(saved.getId())).getName());
        coreService.delete(new Pathogenicity[] {mapper.getPathogenicity(saved)});
        assertNull(find(coreService.getPathogenicities(), p -> p.getName().equals(P + "Avirulent")));
    }

    @Test
    public void anOrganismClassHasAUniqueNumber() throws Exception {
        OrganismClassMapper mapper = new OrganismClassMapper();
        OrganismClassBean bean = mapper.getOrganismClassBean(coreService.getOrganismClassWithDefaultValues());
        bean.setNumber(9101);
        coreService.saveOrganismClass(mapper.getOrganismClass(bean));
        bean.setNumber(9102);
        // Saving the bean again under 9102 adds a second class, as the lookup by 9102 below shows.
        coreService.saveOrganismClass(mapper.getOrganismClass(bean));
        OrganismClassBean saved = find(mapper.getOrganismClassBeans(coreService.getOrganismClasses()), o -> o.getNumber() == 9102);
        saved.setNumber(9101);
        // Renumbering 9102 to 9101, which is taken, is refused; 9103 is then accepted for the same
        // row.
        assertRefused(() -> coreService.saveOrganismClass(mapper.getOrganismClass(saved)));
        saved.setNumber(9103);
        coreService.saveOrganismClass(mapper.getOrganismClass(saved));
        List<OrganismClassBean> read = mapper.getOrganismClassBeans(coreService.getOrganismClasses());
        assertEquals(saved.getId(), find(read, o -> o.getNumber() == 9103).getId());
        coreService.delete(new OrganismClass[] {mapper.getOrganismClass(find(read, o -> o.getNumber() == 9101)), mapper.getOrganismClass(saved)});
        // The range 9101 to 9199 covers every number this test used and leaves out the 9201 class
        // used by the CSV tests.
        assertNull(find(coreService.getOrganismClasses(), o -> o.getNumber() > 9100 && o.getNumber() < 9200));
    }

    /**
     * Returns the first item that passes the test, or null when none does; the checks above rely
     * on that null to show that a record was deleted.
     */
    static <T> T find(List<T> items, Predicate<T> test) {
        return items.stream().filter(test).findFirst().orElse(null);
    }

    private static UserBean user(String login) {
        // Users are matched on login only.
        return find(new UserMapper().getUserBeans(coreService.getUsers()), u -> u.getLogin().equals(login));
    }

    private static PersonBean person(String lastName) {
        return find(new PersonMapper().getPersonBeans(coreService.getPersons()), p -> p.getLastName().equals(lastName));
    }

    private static SpecieBean specie(String name) {
        return find(new SpecieMapper().getSpecieBeans(coreService.getSpecies()), s -> s.getName().equals(name));
    }

    private static EcotypeBean ecotype(String name, String specieName) {
        return find(new EcotypeMapper().getEcotypeBeans(coreService.getEcotypes()),
                e -> e.getName().equals(name) && e.getSpecieBeanLight().getName().equals(specieName));
    }
}
