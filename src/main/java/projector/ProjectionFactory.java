package projector;

import projector.map.datum.DatumTransform;
import projector.map.proj.EarthModel;
import projector.map.proj.LambertConformalConical;
import projector.map.proj.MapProjection;

/**
 * This class is responsible for project creation. Be aware that all
 * projections, ellipsoid models, and datums that are to be written to the
 * components should be implemented here.
 */
public class ProjectionFactory {
  public static final int GLOWA_PROJECTION = 0;

  private ProjectionFactory() {
  }

  /**
   * Returns a map projection, given an projection id. In this factory all map
   * projection can be specified, so that the objects need not to be created and
   * parameterized in the components (in order not to blow up the components).
   * 
   * @param id
   *          the projection id
   * @return a map projection
   */
  public static MapProjection getMapProjection(final int id) {
    if (id == GLOWA_PROJECTION) {
      final LambertConformalConical lcc = new LambertConformalConical();
      lcc.setCentralLongitude(Math.toRadians(10.5));
      lcc.setCentralLatitude(Math.toRadians(51));
      lcc.setSecantIntersectionLatitude(-1, Math.toRadians(48. + 40./60.));
      lcc.setSecantIntersectionLatitude(1, Math.toRadians(53. + 40./60.));

      final EarthModel[] models = EarthModel.getAvailableModels();
      lcc.setModel(models[12]);

      // now the datum
      {
        final DatumTransform[] dt = DatumTransform
            .getAvailableDatumTransformations();
        int i = -1;
        String name = "";
        try {
          while (true) {
            i++;
            name = dt[i].getName();
            if (name.equals("DHDN-Potsdam"))
              break;
          }
        }
        catch (final Exception ex) {
          ex.printStackTrace();
          System.out.println("Error: Datum not found.");
        }
        lcc.setDatumTransformation(dt[i]);
      }

      return lcc;
    }
    else {
      System.out.println("Unknown Projection; Projection not created");
      return null;
    }
  }

}
